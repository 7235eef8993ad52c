/*
 * Two SDK modes; IabTCFv_2_2 adds TC-data defaults and TC-string cookie handling.
 */
package consent

enum class SdkMode {
    Standard, IabTCFv_2_2
}
