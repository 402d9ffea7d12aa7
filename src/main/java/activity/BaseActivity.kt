/*
 * Open ComponentActivity subclass that adds nothing, for activities to extend.
 */
package activity

import androidx.activity.ComponentActivity

open class BaseActivity : ComponentActivity()
