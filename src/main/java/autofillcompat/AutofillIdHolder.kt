/*
 * Immutable wrapper exposing one AutofillId as a Java field.
 */
package autofillcompat

import android.view.autofill.AutofillId

class AutofillIdHolder(@JvmField val id: AutofillId)
