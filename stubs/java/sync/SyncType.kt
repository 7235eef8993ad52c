// Stand-in for the engagement SDK's sync kinds.
package sync

enum class SyncType {
    APP_OPEN_SYNC
}
