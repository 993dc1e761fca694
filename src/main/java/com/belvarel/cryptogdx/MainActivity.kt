/*
 * An activity with no code of its own; the tests expect notifications to open it.
 */
package com.belvarel.cryptogdx

import android.app.Activity

class MainActivity : Activity()
