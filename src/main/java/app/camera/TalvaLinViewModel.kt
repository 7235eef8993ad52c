package app.camera

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.ecomm.perfect_lib.PerfectLib
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import talvalin.sdk.SdkUtility
import unnamed.LogLevel
import unnamed.VTOBand
import unnamed.VTOCase
import unnamed.VTOColor
import unnamed.VTOWatch

/**
 * Holds the try-on selection state as flows: the option lists offered for the selected watch and
 * the chosen watch, case, case color, band and band color. Selection cascades downward:
 * selectWatch picks the first case, selectCase picks the first band and case color, and selectBand
 * picks the first band color. Nested calls pass applyEffect = false, so applyIntersectingEffect
 * runs once, after the whole selection is consistent.
 */
class TalvaLinViewModel : ViewModel() {
    private val _cases = MutableStateFlow<List<VTOCase>?>(null)
    val cases: StateFlow<List<VTOCase>?> = _cases

    private val _caseColors = MutableStateFlow<List<VTOColor>?>(null)
    val caseColors: StateFlow<List<VTOColor>?> = _caseColors

    private val _bands = MutableStateFlow<List<VTOBand>?>(null)
    val bands: StateFlow<List<VTOBand>?> = _bands

    private val _bandColors = MutableStateFlow<List<VTOColor>?>(null)
    val bandColors: StateFlow<List<VTOColor>?> = _bandColors

    private val _selectedWatch = MutableStateFlow<VTOWatch?>(null)
    val selectedWatch: StateFlow<VTOWatch?> = _selectedWatch

    private val _selectedCase = MutableStateFlow<VTOCase?>(null)
    val selectedCase: StateFlow<VTOCase?> = _selectedCase

    private val _selectedBand = MutableStateFlow<VTOBand?>(null)
    val selectedBand: StateFlow<VTOBand?> = _selectedBand

    private val _selectedCaseColor = MutableStateFlow<VTOColor?>(null)
    val selectedCaseColor: StateFlow<VTOColor?> = _selectedCaseColor

    private val _selectedBandColor = MutableStateFlow<VTOColor?>(null)
    val selectedBandColor: StateFlow<VTOColor?> = _selectedBandColor

    /**
     * Starts true; setVisible is the only writer.
     */
    private val _visible = MutableStateFlow<Boolean>(true)
    val visible: StateFlow<Boolean> = _visible

    /**
     * Holds the GUID of the effect last applied. It is set only after applyEffect completes and
     * cleared only after clearAllEffects completes, so a failed call leaves the previous value in
     * place.
     */
    private val _effectGuid = MutableStateFlow<String?>(null)
    private val effectMutex = Mutex()
    val effectGuid: String?
        get() {
            return _effectGuid.value
        }

    /**
     * These are Compose state values read by the UI. updateLabels replaces them and falls back to
     * these same defaults when a key is missing.
     */
    val buyNowText = mutableStateOf("Buy Now")
    val bandText = mutableStateOf("Band")
    val caseText = mutableStateOf("Case")
    val deviceText = mutableStateOf("Device")
    val showYourWristText = mutableStateOf("Show your wrist")

    /**
     * Each selection contributes its list of GUIDs, with the band contributing relatedGuids rather
     * than guids. A null selection becomes an empty list, which empties the intersection and leads
     * to clearing all effects.
     */
    private fun applyIntersectingEffect(context: Context) {
        val selectedWatchGuids = _selectedWatch.value?.guids ?: emptyList()
        val selectedBandGuids = _selectedBand.value?.relatedGuids ?: emptyList()
        val selectedBandColorGuids = _selectedBandColor.value?.guids ?: emptyList()
        val selectedCaseGuids = _selectedCase.value?.guids ?: emptyList()
        val selectedCaseColorGuids = _selectedCaseColor.value?.guids ?: emptyList()

        sendLog(
            context, LogLevel.INFO, "Intersecting GUIDs" +
                    "\nWatch\n" +
                    selectedWatchGuids.joinToString(",") +
                    "\nCase\n" +
                    selectedCaseGuids.joinToString(",") +
                    "\nCase Color\n" +
                    selectedCaseColorGuids.joinToString(",") +
                    "\nBand\n" +
                    selectedBandGuids.joinToString(",") +
                    "\nBand color\n" +
                    selectedBandColorGuids.joinToString(",")
        )

        // Kotlin's toSet and intersect keep the receiver's order, so the result follows the
        // watch's GUID order. Example: watch [A,B,C], case [A,B], case color [B,C], band [B,C]
        // give {B}. If band colors exist and the selected band color has [D], the result becomes
        // empty.
        var intersectingWatchGuids = selectedWatchGuids.toSet()
            .intersect(selectedCaseGuids.toSet())
            .intersect(selectedCaseColorGuids.toSet())
            .intersect(selectedBandGuids.toSet())
        // Band colors only narrow the result when the selected band offers any
        if (_bandColors.value?.isNotEmpty() == true) {
            intersectingWatchGuids = intersectingWatchGuids.intersect(selectedBandColorGuids.toSet())
        }

        // The GUID set is computed synchronously, before launching. A later selection launches its
        // own coroutine, and these coroutines run one at a time in launch order, so the latest
        // selection decides which effect stays applied.
        viewModelScope.launch { effectMutex.withLock {
            if (intersectingWatchGuids.isNotEmpty()) {
                // first() is the earliest surviving watch GUID. If that element is null, the
                // coroutine exits without applying or clearing; withLock still releases the mutex.
                val intersectedGuid = intersectingWatchGuids.first() ?: return@launch

                try {
                    sendLog(context, LogLevel.INFO, "Applying effect with guid: $intersectedGuid")
                    // await suspends while holding the mutex, so the next queued selection cannot
                    // start its own SDK call until this one finishes or fails.
                    SdkUtility.applyEffect(intersectedGuid).await()
                    sendLog(context, LogLevel.INFO, "Effect applied: $intersectedGuid")
                    _effectGuid.value = intersectedGuid
                } catch (e: Throwable) {
                    sendLog(
                        context, LogLevel.ERROR,
                        "Failed to apply effect with guid: $intersectedGuid, error: $e"
                    )
                }
            } else {
                // This branch is also taken whenever any required selection is missing, not only
                // when the lists disagree.
                sendLog(context, LogLevel.ERROR, "Failed to find intersecting guid, clearing effects")
                try {
                    SdkUtility.clearAllEffects().await()
                    _effectGuid.value = null
                } catch (e: Throwable) {
                    sendLog(
                        context,
                        LogLevel.ERROR,
                        "Failed to apply clear applied effects, error: $e"
                    )
                }
            }
        } }
    }

    private fun selectFirstWatch(context: Context) {
        // A null or empty product list is skipped.
        PerfectLib.getProducts()?.firstOrNull()?.let {
            selectWatch(context, it)
        }
    }

    /**
     * Logs go out as a broadcast limited to this app's own package through setPackage. Listeners
     * read the MESSAGE_TYPE, LOG_LEVEL and LOG_CONTENT extras.
     */
    private fun sendLog(applicationContext: Context, logType: LogLevel, content: String) {
        Intent().apply {
            putExtra("MESSAGE_TYPE", "LOG_MESSAGE")
            putExtra("LOG_LEVEL", logType.toString())
            putExtra("LOG_CONTENT", content)
            setPackage(applicationContext.packageName)
            action = "com.perfect_lib.MESSAGE_PIPE"
        }.let { applicationContext.sendBroadcast(it) }
    }

    /**
     * Stores the band color and recomputes the effect only when applyEffect is true; callers in
     * the cascade pass false.
     */
    fun selectBandColor(
        context: Context,
        color: VTOColor,
        applyEffect: Boolean = true
    ) {
        _selectedBandColor.value = color
        if (applyEffect) applyIntersectingEffect(context)
    }

    /**
     * Precondition: a watch must already be selected, because both filters dereference
     * _selectedWatch with !!, which throws if it is null.
     */
    fun selectCase(context: Context, case: VTOCase, applyEffect: Boolean = true) {
        _selectedCase.value = case

        //Set available bands
        _bands.value = PerfectLib.getBands()?.filter {
            it.watchGuid == _selectedWatch.value!!.guid && it.caseGuid == case.guid
        }
        if (_bands.value != null && _bands.value!!.isNotEmpty()) {
            // The first band is auto-selected before case colors are filtered. Its effect is
            // applied once the case color is up to date.
            selectBand(context, _bands.value!!.first(), false)
        } else {
            // With no band, the band GUID list is empty, so the next intersection is empty and
            // effects are cleared.
            _selectedBand.value = null
            _selectedBandColor.value = null
        }

        //Set available case colors
        _caseColors.value = PerfectLib.getColors()
            ?.filter { it.caseGuid == case.guid && it.watchGuid == _selectedWatch.value!!.guid }
        _caseColors.value?.let {
            if (it.isNotEmpty())
                // The first case color is auto-selected; the intersection then runs once with the
                // up-to-date case and color.
                selectCaseColor(context, _caseColors.value!!.first(), false)
        }
        // This is the single effect update for the whole case cascade; selectBand and
        // selectCaseColor above were told not to apply.
        if (applyEffect) applyIntersectingEffect(context)
    }

    fun selectCaseColor(
        context: Context,
        color: VTOColor,
        applyEffect: Boolean = true
    ) {
        // Stores the color only. The case's band and band-color choices are left untouched.
        _selectedCaseColor.value = color
        if (applyEffect) {
            applyIntersectingEffect(context)
        }
    }

    /**
     * applyEffect is passed through to selectCase, which performs the only effect update. If the
     * case list is null or empty, no effect is applied and the previous case stays selected.
     */
    fun selectWatch(context: Context, watch: VTOWatch, applyEffect: Boolean = true) {
        _selectedWatch.value = watch

        //Set available cases
        _cases.value = PerfectLib.getCases()?.filter { it.watchGuid == watch.guid }
        _cases.value?.let {
            if (it.isNotEmpty()) selectCase(context, it.first(), applyEffect)
        }
    }

    fun loadWatches(context: Context) {
        selectFirstWatch(context)
    }

    /**
     * All five candidates are looked up before anything changes. Case colors are told apart from
     * band colors by a null bandGuid or a null caseGuid.
     */
    fun selectByGuid(context: Context, optionGuid: String?) {
        optionGuid ?: return
        try {
            val watchSelected = PerfectLib.getProducts()
                ?.firstOrNull { it.guids.contains(optionGuid) }
            val caseSelected = PerfectLib.getCases()
                ?.firstOrNull { it.guids.contains(optionGuid) }
            val caseColorSelected = PerfectLib.getColors()
                ?.firstOrNull { it.guids.contains(optionGuid) && it.bandGuid == null }
            val bandSelected = PerfectLib.getBands()
                ?.firstOrNull { it.relatedGuids.contains(optionGuid) }
            val bandColorSelected = PerfectLib.getColors()
                ?.firstOrNull { it.guids.contains(optionGuid) && it.caseGuid == null }

            // Calls run in cascade order, and every call passes false, so this method never
            // applies an effect itself. Each later call overrides the default picked by the one
            // before; for example, the case chosen by selectWatch is replaced by caseSelected when
            // one matched.
            watchSelected?.let { selectWatch(context, it, false) }
            caseSelected?.let { selectCase(context, it, false) }
            caseColorSelected?.let { selectCaseColor(context, it, false) }
            bandSelected?.let { selectBand(context, it, false) }
            bandColorSelected?.let {
                selectBandColor(context, it, false)
            }
        } catch (e: Exception) {
            sendLog(
                context, LogLevel.ERROR,
                "Failed to select options based in given guid $optionGuid, error: $e"
            )
        }
    }

    fun updateLabels() {
        // A null map leaves all labels unchanged; a missing key restores that label's default.
        PerfectLib.getUiTexts()?.let {
            buyNowText.value = it["vto_buy_now"] ?: "Buy Now"
            showYourWristText.value = it["show_your_wrist"] ?: "Show your wrist"
            deviceText.value = it["vto_device"] ?: "Device"
            bandText.value = it["vto_band"] ?: "Band"
            caseText.value = it["vto_case"] ?: "Case"
        }
    }

    fun setVisible(visible: Boolean) {
        _visible.value = visible
    }

    /**
     * Band colors are matched on the band's bandGuid and the selected watch, which must be
     * non-null.
     */
    fun selectBand(context: Context, band: VTOBand, applyEffect: Boolean = true) {
        _selectedBand.value = band
        _bandColors.value = PerfectLib.getColors()
            ?.filter { it.bandGuid == band.bandGuid && it.watchGuid == _selectedWatch.value!!.guid }
        _bandColors.value?.let {
            if (it.isNotEmpty()) {
                selectBandColor(context, it.first(), applyEffect)
                // The return prevents a second update, because selectBandColor has already applied
                // the effect when applyEffect is true.
                return
            }
        }
        // This is reached only when the band has no colors. The intersection then skips band
        // colors, since _bandColors is null or empty.
        if (applyEffect) applyIntersectingEffect(context)
    }
}
