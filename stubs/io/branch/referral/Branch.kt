// Stand-in for Branch deep linking (an analytics service, not rebuilt): one instance that does
// nothing.
package io.branch.referral

import android.content.Context

class Branch private constructor() {
    companion object {
        private val instance = Branch()

        @JvmStatic
        fun getAutoInstance(context: Context) = instance
    }
}
