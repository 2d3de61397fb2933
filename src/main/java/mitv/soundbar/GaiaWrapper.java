/*
 * Wraps a GaiaLink Bluetooth connection to a sound bar and turns its traffic into SoundBarCallBack
 * calls and toasts. The constructor attaches gaiaReceiveHandler to the link and starts a
 * single-thread scheduler that sends the battery and signal queries every 15 seconds while
 * connected is true. The handler decodes responses to those queries, device events and DFU
 * requests, and forwards the results to the callback. Connection state lives in the volatile
 * connected flag, which the handler thread writes and the poller reads. DFU needs dfuBegin first,
 * which arms dfuPermit so the device's next DFU request is accepted and startDfu is called;
 * setDfuReconnect arms one reconnect to the last address after the next disconnect.
 */
package mitv.soundbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.csr.gaia.android.library.Gaia;
import com.csr.gaia.android.library.GaiaCommand;
import com.csr.gaia.android.library.GaiaLink;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GaiaWrapper implements LinkAccess {

    ////////////////////////////////////////////////
    //---------- Constants and Variables ----------
    //////////////////////////////////////////////

    // Friendly Name
    protected final static String TAG = "MiTv-Intf-GaiaWrapper";

    // debug prints
    protected final static boolean debug = true;
    // The Application Context
    private Context mContext;
    // CallBack
    public interface SoundBarCallBack {
        /**
         * Called on the handler thread for CONNECTED before connected is set true, so
         * getConnectedState still returns false inside this call.
         */
        void connected();
        /**
         * Fired on ERROR, after a disconnectDevice whose gaiaLink.y call does not throw (including
         * the DISCONNECTED message path), and when connectDevice throws.
         */
        void disConnected();
        /**
         * Invoked once for each STREAM message from the link.
         */
        void anotherChunkDone();
        /**
         * Receives cmd.b() from a successful response to command 647, which the wrapper sends
         * right after every connection.
         */
        void showLedControl(boolean stateOn);
        void showDeviceVersion(byte[] version);
        /**
         * The value is cmd.j(1) of the 770 reply, passed on without any range check.
         */
        void showBattery(int percentage);
        void showModuleId(byte[] moduleID);
        /**
         * The value is cmd.d() of the 769 reply.
         */
        void showSignal(byte signal);
        void showChargerState(boolean charging);
        void error(String description);
        /**
         * Called only after a DFU request arrived while dfuPermit was armed and the SUCCESS
         * acknowledgement was sent.
         */
        void startDfu();
        /**
         * Receives cmd.e(1) of each DFU_STATE event, before that event is acknowledged.
         */
        void setDfuState(byte state);
    }

    /**
     * Checked exception that carries only a message.
     */
    public class BluetoothNotAvailableOrNotEnableException extends Exception {
        private static final long serialVersionUID = 1L;
        public BluetoothNotAvailableOrNotEnableException(String message) {
            super(message);
        }
    }

    private SoundBarCallBack callback;
    /**
     * Volatile because the handler thread writes it while the poller thread and getConnectedState
     * callers read it; true from CONNECTED until ERROR or a disconnectDevice whose gaiaLink.y call
     * does not throw.
     */
    private volatile boolean connected = false;
    /**
     * One-shot permission: dfuBegin sets it, the next DFU request (1584) consumes it, and a
     * dfuBegin that fails clears it again.
     */
    private boolean dfuPermit = false;
    /**
     * One-shot: the next DISCONNECTED message clears it and reconnects to _address.
     */
    private boolean dfuReconnect = false;
    
    // GAIA link
    private GaiaLink gaiaLink;
    // address of the last device a connection was started to
    private String _address;
    protected final static int HS_EVENT_USER_1 = 0x60c0 ;   
    protected final static int HS_EVENT_USER_2 = 0x60c1 ;   
    protected final static int HS_EVENT_USER_3 = 0x60c2 ;   
    protected final static int HS_EVENT_USER_4 = 0x60c3 ;   
    protected final static int HS_EVENT_USER_5 = 0x60c4 ;   
    protected final static int HS_EVENT_USER_6 = 0x60c5 ;   
    protected final static int HS_EVENT_USER_7 = 0x60c6 ;   
    protected final static int HS_EVENT_USER_8 = 0x60c7 ;   

    // User Action events start here
    private static final int HS_EVENTS_USR_MESSAGE_BASE = 0x4000;
    // System Action events start here
    private static final int HS_EVENTS_SYS_MESSAGE_BASE = 0x4700; 
    /**
     * Indexed by code minus HS_EVENTS_USR_MESSAGE_BASE, so the order of entries must match the
     * device's numbering; the 155 entries cover 0x4000 to 0x409A.
     */
    private static final String[] ua_names = {
        /*       0 */ "EventInvalid",
        /*       1 */ "EventUsrPowerOn",
        /*       2 */ "EventUsrPowerOff",
        /*       3 */ "EventUsrEnterPairing",
        /*       4 */ "EventUsrInitateVoiceDial",
        /*       5 */ "EventUsrInitateVoiceDial_AG2",
        /*       6 */ "EventUsrLastNumberRedial",
        /*       7 */ "EventUsrLastNumberRedial_AG2",
        /*       8 */ "EventUsrAnswer",
        /*       9 */ "EventUsrReject",
        /*      10 */ "EventUsrCancelEnd",
        /*      11 */ "EventUsrTransferToggle",
        /*      12 */ "EventUsrMuteToggle",
        /*      13 */ "EventUsrVolumeUp",
        /*      14 */ "EventUsrVolumeDown",
        /*      15 */ "EventUsrVolumeToggle",
        /*      16 */ "EventUsrThreeWayReleaseAllHeld",
        /*      17 */ "EventUsrThreeWayAcceptWaitingReleaseActive",
        /*      18 */ "EventUsrThreeWayAcceptWaitingHoldActive",
        /*      19 */ "EventUsrThreeWayAddHeldTo3Way",
        /*      20 */ "EventUsrThreeWayConnect2Disconnect",
        /*      21 */ "EventUsrLedsOnOffToggle",
        /*      22 */ "EventUsrLedsOn",
        /*      23 */ "EventUsrLedsOff",
        /*      24 */ "EventUsrEstablishSLC",
        /*      25 */ "EventUsrMuteOn",
        /*      26 */ "EventUsrMuteOff",
        /*      27 */ "EventUsrEnterTXContTestMode",
        /*      28 */ "EventUsrEnterDUTState",
        /*      29 */ "EventUsrBassBoostEnableDisableToggle",
        /*      30 */ "EventUsrPlaceIncomingCallOnHold",
        /*      31 */ "EventUsrAcceptHeldIncomingCall",
        /*      32 */ "EventUsrRejectHeldIncomingCall",
        /*      33 */ "EventUsrEnterDFUMode",
        /*      34 */  "EventUsrEnterDriverlessDFUMode",
        /*      35 */  "EventUsrEnterServiceMode",
        /*      36 */  "EventUsrVoicePromptsOn",
        /*      37 */  "EventUsrVoicePromptsOff",
        /*      38 */  "EventUsrDialStoredNumber",
        /*      39 */  "EventUsrUpdateStoredNumber",
        /*      40 */  "EventUsrRestoreDefaults",
        /*      41 */  "EventUsrConfirmationAccept",
        /*      42 */  "EventUsrConfirmationReject",
        /*      43 */  "EventUsrSelectTTSLanguageMode",
        /*      44 */  "EventUsrConfirmTTSLanguage",
        /*      45 */  "EventUsrMultipointOn",
        /*      46 */  "EventUsrMultipointOff",
        /*      47 */  "EventUsrSwitchAudioMode",
        /*      48 */  "EventUsrButtonLockingOn",
        /*      49 */  "EventUsrButtonLockingOff",
        /*      50 */  "EventUsrButtonLockingToggle",
        /*      51 */  "EventUsrPartyModeToggle",
        /*      52 */  "EventUsrRssiPair",
        /*      53 */  "EventUsrBassBoostOn",
        /*      54 */  "EventUsrBassBoostOff",
        /*      55 */  "EventUsr3DEnhancementOn",
        /*      56 */  "EventUsr3DEnhancementOff",
        /*      57 */  "EventUsrSelectAudioSourceNext",
        /*      58 */  "EventUsrSelectAudioSourceWired",
        /*      59 */  "EventUsrSelectAudioSourceUSB",
        /*      60 */  "EventUsrSelectAudioSourceAG1",
        /*      61 */  "EventUsrSelectAudioSourceAG2",
        /*      62 */  "EventUsrSelectFMAudioSource",
        /*      63 */  "EventUsrSelectAudioSourceNone",
        /*      64 */  "EventUsrPbapDialIch",
        /*      65 */  "EventUsrPbapDialMch",
        /*      66 */  "EventUsrIntelligentPowerManagementOn",
        /*      67 */  "EventUsrIntelligentPowerManagementOff",
        /*      68 */  "EventUsrIntelligentPowerManagementToggle",
        /*      69 */  "EventUsrAvrcpPlayPause",
        /*      70 */  "EventUsrAvrcpStop",
        /*      71 */  "EventUsrAvrcpSkipForward",
        /*      72 */  "EventUsrAvrcpSkipBackward",
        /*      73 */  "EventUsrAvrcpFastForwardPress",
        /*      74 */  "EventUsrAvrcpFastForwardRelease",
        /*      75 */  "EventUsrAvrcpRewindPress",
        /*      76 */  "EventUsrAvrcpRewindRelease",
        /*      77 */  "EventUsrAvrcpShuffleOff",
        /*      78 */  "EventUsrAvrcpShuffleAllTrack",
        /*      79 */  "EventUsrAvrcpShuffleGroup",
        /*      80 */  "EventUsrAvrcpRepeatOff",
        /*      81 */  "EventUsrAvrcpRepeatSingleTrack",
        /*      82 */  "EventUsrAvrcpRepeatAllTrack",
        /*      83 */  "EventUsrAvrcpRepeatGroup",
        /*      84 */  "EventUsrAvrcpPlay",
        /*      85 */  "EventUsrAvrcpPause",
        /*      86 */  "EventUsrAvrcpToggleActive",
        /*      87 */  "EventUsrAvrcpNextGroup",
        /*      88 */  "EventUsrAvrcpPreviousGroup",
        /*      89 */  "EventUsrPbapSetPhonebook",
        /*      90 */  "EventUsrPbapBrowseEntry",
        /*      91 */  "EventUsrPbapBrowseList",
        /*      92 */  "EventUsrPbapDownloadPhonebook",
        /*      93 */  "EventUsrPbapSelectPhonebookObject",
        /*      94 */  "EventUsrPbapBrowseComplete",
        /*      95 */  "EventUsrPbapGetPhonebookSize",
        /*      96 */  "EventUsrUsbPlayPause",
        /*      97 */  "EventUsrUsbStop",
        /*      98 */  "EventUsrUsbFwd",
        /*      99 */  "EventUsrUsbBack",
        /*     100 */  "EventUsrUsbMute",
        /*     101 */  "EventUsrUsbLowPowerMode",

        /*     102 */  "EventUsrTestModeAudio",
        /*     103 */  "EventUsrTestModeTone",
        /*     104 */  "EventUsrTestModeKey",
        /*     105 */  "EventUsrTestDefrag",
        /*     106 */  "EventUsrDebugKeysToggle",
        /*     107 */  "EventUsrSpeechRecognitionTuningStart",
        /*     108 */  "EventUsrWbsTestSetCodecs",
        /*     109 */  "EventUsrWbsTestOverrideResponse",
        /*     110 */  "EventUsrWbsTestSetCodecsSendBAC",
        /*     111 */  "EventUsrCreateAudioConnection",
        /*     112 */  "EventUsrGaiaUser1",
        /*     113 */  "EventUsrGaiaUser2",
        /*     114 */  "EventUsrGaiaUser3",
        /*     115 */  "EventUsrGaiaUser4",
        /*     116 */  "EventUsrGaiaUser5",
        /*     117 */  "EventUsrGaiaUser6",
        /*     118 */  "EventUsrGaiaUser7",
        /*     119 */  "EventUsrGaiaUser8",

        /*     120 */  "EventUsrFmRxOn",
        /*     121 */  "EventUsrFmRxOff",
        /*     122 */  "EventUsrFmRxTuneUp",
        /*     123 */  "EventUsrFmRxTuneDown",
        /*     124 */  "EventUsrFmRxStore",
        /*     125 */  "EventUsrFmRxTuneToStore",
        /*     126 */  "EventUsrFmRxErase",
        /*     127 */  "EventUsrSwapA2dpMediaChannel",
        /*     128 */  "EventUsrExternalMicConnected",
        /*     129 */  "EventUsrExternalMicDisconnected",
        /*     130 */  "EventUsrSSROn",
        /*     131 */  "EventUsrSSROff",
        /*     132 */  "EventUsrNFCTagDetected",

        /*     133 */  "EventUsrSubwooferStartInquiry",
        /*     134 */  "EventUsrSubwooferVolumeDown",
        /*     135 */  "EventUsrSubwooferVolumeUp",
        /*     136 */  "EventUsrSubwooferDeletePairing",
        /*     137 */  "EventUsrPeerSessionInquire",
        /*     138 */  "EventUsrPeerSessionConnDisc",
        /*     139 */  "EventUsrPeerSessionEnd",
        /*     140 */  "EventUsrBatteryLevelRequest",
        /*     141 */  "EventUsrVolumeOrientationNormal",
        /*     142 */  "EventUsrVolumeOrientationInvert",
        /*     143 */  "EventUsrResetPairedDeviceList",
        /*     144 */  "EventUsrEnterDutMode",
        /*     145 */  "EventUsr3DEnhancementEnableDisableToggle",


        // Device specific button presses

        /*     146 */  "EventUsrRCVolumeUp",                         
        /*     147 */  "EventUsrRCVolumeDown",

        /*     148 */  "EventUsrEnterBootMode2",

        /*     149 */  "EventUsrChargerConnected",
        /*     150 */  "EventUsrChargerDisconnected",

        // subwoofer events
        /*     151 */  "EventUsrSubwooferDisconnect",

        // Dummy events to allow testing of wired audio audio state change
        /*     152 */  "EventUsrWiredAudioConnected",      
        /*     153 */  "EventUsrWiredAudioDisconnected",

        // User-triggered request to update the XAP software
        /*     154 */  "EventUsrGaiaDFURequest"     // Must be last UE    
    };  
    /**
     * Indexed by code minus HS_EVENTS_SYS_MESSAGE_BASE; the 103 entries cover 0x4700 to 0x4766, so
     * codes from 0x409B to 0x46FF match neither table.
     */
    private static final String[] sa_names = {
        /*       0 */ "EventSysPairingFail",
        /*       1 */ "EventSysPairingSuccessful",
        /*       2 */ "EventSysSCOLinkOpen",
        /*       3 */ "EventSysSCOLinkClose",
        /*       4 */ "EventSysBatteryLow",
        /*       5 */ "EventSysEndOfCall",
        /*       6 */ "EventSysLEDEventComplete",
        /*       7 */ "EventSysAutoSwitchOff",
        /*       8 */ "EventSysChargeComplete",
        /*       9 */ "EventSysChargeInProgress",
        /*      10 */ "EventSysBatteryOk",
        /*      11 */ "EventSysBatteryCritical",
        /*      12 */ "EventSysChargeDisabled",
        /*      13 */ "EventSysGasGauge0",
        /*      14 */ "EventSysGasGauge1",
        /*      15 */ "EventSysGasGauge2",
        /*      16 */ "EventSysGasGauge3",
        /*      17 */ "EventSysChargerGasGauge0",
        /*      18 */ "EventSysChargerGasGauge1",
        /*      19 */ "EventSysChargerGasGauge2",
        /*      20 */ "EventSysChargerGasGauge3",
        /*      21 */ "EventSysSLCConnected",
        /*      22 */ "EventSysSLCDisconnected",
        /*      23 */ "EventSysLinkLoss",
        /*      24 */ "EventSysLimboTimeout",
        /*      25 */ "EventSysNetworkOrServiceNotPresent",
        /*      26 */ "EventSysNetworkOrServicePresent",
        /*      27 */ "EventSysMuteReminder",
        /*      28 */ "EventSysResetComplete",
        /*      29 */ "EventSysError",
        /*      30 */ "EventSysLongTimer",
        /*      31 */ "EventSysVLongTimer",
        /*      32 */ "EventSysEnablePowerOff",
        /*      33 */ "EventSysCancelLedIndication",
        /*      34 */ "EventSysCallAnswered",
        /*      35 */ "EventSysEnterPairingEmptyPDL",
        /*      36 */ "EventSysReconnectFailed",
        /*      37 */ "EventSysCheckForAudioTransfer",
        /*      38 */ "EventSysGaiaAlertLEDs",
        /*      39 */ "EventSysServiceModeEntered",
        /*      40 */ "EventSysAudioMessage1",
        /*      41 */ "EventSysAudioMessage2",
        /*      42 */ "EventSysAudioMessage3",
        /*      43 */ "EventSysAudioMessage4",
        /*      44 */ "EventSysContinueSlcConnectRequest",
        /*      45 */ "EventSysSLCConnectedAfterPowerOn",
        /*      46 */ "EventSysEstablishSLCOnPanic",
        /*      47 */ "EventSysConnectableTimeout",
        /*      48 */ "EventSysTone1",
        /*      49 */ "EventSysTone2",
        /*      50 */ "EventSysStreamEstablish",
        /*      51 */ "EventSysResetLEDTimeout",
        /*      52 */ "EventSysStartPagingInConnState",
        /*      53 */ "EventSysStopPagingInConnState",
        /*      54 */ "EventSysMultipointCallWaiting",
        /*      55 */ "EventSysRefreshEncryption",
        /*      56 */ "EventSysButtonBlockedByLock",
        /*      57 */ "EventSysSpeechRecognitionStart",
        /*      58 */ "EventSysSpeechRecognitionStop",
        /*      59 */ "EventSysSpeechRecognitionTuningYes",
        /*      60 */ "EventSysSpeechRecognitionTuningNo",
        /*      61 */ "EventSysRssiPairReminder",
        /*      62 */ "EventSysRssiPairTimeout",
        /*      63 */ "EventSysRssiResume",
        /*      64 */ "EventSysCheckRole",
        /*      65 */ "EventSysMissedCall",
        /*      66 */ "EventSysA2dpConnected",
        /*      67 */ "EventSysA2dpDisconnected",
        /*      68 */ "EventSysVolumeMax",
        /*      69 */ "EventSysVolumeMin",
        /*      70 */ "EventSysCheckAudioRouting",
        /*      71 */ "EventSysConfirmationRequest",
        /*      72 */ "EventSysPasskeyDisplay",
        /*      73 */ "EventSysPinCodeRequest",
        /*      74 */ "EventSysEstablishPbap",
        /*      75 */ "EventSysPbapDialFail",
        /*      76 */ "EventSysMapcMsgNotification",
        /*      77 */ "EventSysMapcMnsSuccess",
        /*      78 */ "EventSysMapcMnsFailed",
        /*      79 */ "EventSysPowerOnPanic",
        /*      80 */ "EventSysUsbDeadBatteryTimeout",
        /*      81 */ "EventSysRingtone1",
        /*      82 */ "EventSysRingtone2",
        /*      83 */ "EventSysPrimaryDeviceConnected",
        /*      84 */ "EventSysSecondaryDeviceConnected",
        /*      85 */ "EventSysUpdateAttributes",
        /*      86 */ "EventSysResetAvrcpMode",
        /*      87 */ "EventSysCheckAudioAmpDrive",
        /*      88 */ "EventSysCodecSbc",
        /*      89 */ "EventSysCodecMp3",
        /*      90 */ "EventSysCodecAac",
        /*      91 */ "EventSysCodecAptx",
        /*      92 */ "EventSysCodecAptxLL",
        /*      93 */ "EventSysCodecFaststream",

        // subwoofer events
        /*      94 */ "EventSysSubwooferCheckPairing",
        /*      95 */ "EventSysSubwooferOpenLLMedia",
        /*      96 */ "EventSysSubwooferOpenStdMedia",
        /*      97 */ "EventSysSubwooferCloseMedia",
        /*      98 */ "EventSysSubwooferStartStreaming",
        /*      99 */ "EventSysSubwooferSuspendStreaming",

        // application specific party mode events
        /*     100 */ "EventSysPartyModeTimeoutDevice1",
        /*     101 */ "EventSysPartyModeTimeoutDevice2",
        /*     102 */ "EventSysVolumeChangeTimer",
    };
    /////////////////////////////////
    //---------- Methods ----------
    ///////////////////////////////

    public GaiaWrapper(Context context)
    {
        // The link starts on the BT_GAIA transport; setTransport can switch it afterwards.
        gaiaLink = new GaiaLink(GaiaLink.Transport.BT_GAIA);

        // gaiaReceiveHandler is an instance field, so its initializer has already run and it is
        // non-null here; the no-argument Handler constructor binds it to the Looper of the
        // constructing thread, so a GaiaWrapper must be created on a thread that has one.
        gaiaLink.N(gaiaReceiveHandler);

        // When this throws, initGaia never runs, so no poller is started, although the handler is
        // already attached to gaiaLink.
        if (gaiaLink.B() && ! gaiaLink.C()) {
            throw new IllegalStateException(
                    "Bluetooth state is nor right, please make sure bluetooth is availble and enable"
                    );
        }

        // Must come after the link and the handler are set up, because the poller's first run
        // starts immediately (initial delay 0) and uses gaiaLink.
        initGaia(context);

    }


    /**
     * Gives zero-padded lowercase hex of at least four digits: 647 gives "0287" and 0x12345 gives
     * "12345".
     */
    private String hexw(int x) {
        return String.format("%04x", x);
    }



    private void initGaia(Context context) {
        // Only the application context is kept, so the wrapper never holds on to an Activity it
        // was given; every toast uses this context.
        mContext = context.getApplicationContext();

        // One worker thread, and fixed-rate runs of the same task never overlap.
        ScheduledExecutorService scheduler =
                Executors.newScheduledThreadPool(1);

        // Runs at once, then every BATTERY_POLL_PERIOD seconds; a run while not connected does
        // nothing.
        scheduler.scheduleAtFixedRate
        (new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the volatile flag from the worker thread; a run that races with a
                    // disconnect can still send, fail and land in the catch below.
                    if(connected){
                        // request battery level (770) and signal strength (769)
                        gaiaLink.K((byte)10, 770);
                        gaiaLink.K((byte)10, 769);
                    }
                }
                catch (IOException e) {
                    // The text is built here, but the toast is posted to gaiaReceiveHandler
                    // because a Toast must be shown from a thread with a Looper, and this executor
                    // thread has none.
                    final String text = "battery_reader: " + e.toString();
                    gaiaReceiveHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast(text);
                        }
                    });
                    // Only IOException is caught; any other exception escaping run would make the
                    // scheduler suppress all later polls.
                    e.printStackTrace();}
            }
        }
        ,
        0
        ,
        BATTERY_POLL_PERIOD
        ,
        TimeUnit.SECONDS
                );
    }
    /**
     * A static final compile-time constant, so using it above its declaration is fine.
     */
    private static final long BATTERY_POLL_PERIOD = 15;           // The amount of time in seconds between polls of the battery level and signal strength


    // Handle all the messages from worker threads
    Handler gaiaReceiveHandler = new Handler() {


        // Deal with any unhandled packets, and some of
        // our own specials too
        private void handle_the_unhandled(Message msg) {
            // For UNHANDLED messages msg.obj must be a GaiaCommand; anything else fails this cast
            // with ClassCastException.
            GaiaCommand cmd = (GaiaCommand) msg.obj;

            // responses to our own commands, events and DFU requests;
            // anything else is ACKed as not supported
            if (cmd.m()) {
                // Successful responses dispatch on cmd.f(); codes other than the five cases below
                // are only logged.
                if (cmd.k() == Gaia.Status.SUCCESS) {
                    // Logs cmd.l() and cmd.g() in hex plus the length of cmd.i(), so cmd.i() must
                    // be non-null here.
                    Log.d(TAG,  Integer.toHexString(cmd.l()) + ":" +Integer.toHexString(cmd.g()) + " = " + cmd.i().length);
                    switch (cmd.f()) {

                    case 770:
                        // battery level
                        int batpercentage = cmd.j(1);
                        // Every callback call is null-guarded because setCallBack may be called
                        // late or never; results that arrive before it is set are dropped.
                        if (callback != null) {
                            callback.showBattery(batpercentage);   
                        }
                        break;
                    case 771:
                        // module id
                        if (callback != null) {
                            callback.showModuleId(cmd.i());    
                        }
                        break;
                    case 769:
                        // signal strength
                        if (callback != null) {
                            callback.showSignal(cmd.d());   
                        }
                        break;
                    case 772:
                        // device version
                        if (callback != null) {
                            callback.showDeviceVersion(cmd.i());   
                        }
                        break;
                    // A reply to 647 arrives after every connection, because the CONNECTED case
                    // sends this query.
                    case 647:
                        // get response to a LED control command means it was successfully enabled/disabled
                        if (callback != null) {
                            callback.showLedControl(cmd.b());      
                        }
                        break;
                    }

                } else {
                    // failures of commands 0x028C and 0x0292 are not reported
                    int command = cmd.g();
                    // 652 is 0x028C and 658 is 0x0292; a failure of any other command produces
                    // exactly one toast, chosen by its status.
                    if (command != 652 && command != 658) {
                        switch(cmd.k()) {

                        case INSUFFICIENT_RESOURCES:
                            toast("Insufficient resources for command 0x"+hexw(cmd.g()));
                            break;
                        case INCORRECT_STATE:
                            toast("Incorrect state for command 0x"+hexw(cmd.g()));
                            break;

                        case INVALID_PARAMETER:
                            toast("Invalid parameter in command 0x"+hexw(cmd.g()));
                            break;

                        case NOT_SUPPORTED:
                            toast("Command 0x"+hexw(cmd.f()) + " is not supported");
                            break;
                        default:
                            toast("Command 0x"+hexw(cmd.f()) + " doesn't work");
                            break;

                        }
                    }
                }
            } else if (cmd.g() == 16387) {
                // event notification from the device
                Gaia.EventId event = cmd.h();
                // Reached when cmd.g() is 16387 (0x4003); after the switch every event, handled or
                // not, is acknowledged with SUCCESS, and event.ordinal() goes out as its argument,
                // so the order of Gaia.EventId's constants sets the value sent.
                Log.d(TAG, "Event " + event.toString());
                switch(event) {
                case CHARGER_CONNECTION:
                    if (callback != null) {
                        // Only a value of exactly 1 counts as charging; 0, 2 or any other byte
                        // reports false.
                        callback.showChargerState((cmd.d() == 1)?true:false);  
                    }
                    break;

                case USER_ACTION:
                    // user pressed one or more buttons of the remote
                    int action = cmd.j(1);
                    // Example: action 0x4015 gives index 21 in ua_names, so the toast reads "User
                    // Action 0x4015" and then "EventUsrLedsOnOffToggle"; an action below 0x4000
                    // shows "Unknown".
                    toast(String.format("User Action 0x%04X\n%s",
                            action, uaName(action)
                            ));
                    break;
                case DFU_STATE:
                    if (callback != null) {
                        callback.setDfuState(cmd.e(1));
                    }
                    break;
                default:
                    // Events without a case of their own only produce this toast before the
                    // acknowledgement.
                    toast("DFU Event " + event.toString());
                }
                // acknowledge everything we got, most importantly user actions
                sendAcknowledgement(cmd, Gaia.Status.SUCCESS, event.ordinal());
            } else if (cmd.g() == 1584) {
                // DFU request from the device
                if(dfuPermit) {
                    // Cleared before acknowledging, so a repeated request gets INCORRECT_STATE
                    // until dfuBegin arms it again.
                    dfuPermit = false;
                    sendAcknowledgement(cmd, Gaia.Status.SUCCESS);
                    if (callback != null) { // dfu agree
                        callback.startDfu();
                    }
                } else {
                    // A request that arrives without a prior dfuBegin is refused and the callback
                    // is not told.
                    sendAcknowledgement(cmd, Gaia.Status.INCORRECT_STATE);
                }
            } else {
                // this is something completely unhandled!
                toast(String.format("Genuinely Unhandled Command 0x%04X\n", cmd.g()));
                // Reached for anything that is not a response, an event (16387) or a DFU request
                // (1584); it is refused with NOT_SUPPORTED after the toast.
                sendAcknowledgement(cmd, Gaia.Status.NOT_SUPPORTED);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            
            Log.d(TAG, "receive message " + msg.what);
            // Switches on what GaiaLink.Message.a returns for msg.what; values without a case are
            // only logged at error level.
            switch (GaiaLink.Message.a(msg.what)) {
            default:
                Log.e(TAG, String.format("gaia: unhandled 0x%04X", msg.what));
                break;
            case UNHANDLED:
                handle_the_unhandled(msg);
                break;
            case ERROR:
                // Flag and callback are updated directly without calling disconnectDevice, so
                // gaiaLink.y is not invoked on ERROR.
                connected = false;
                if (callback != null) {
                    callback.disConnected();
                }

                // For ERROR messages msg.obj must be an Exception, or this cast fails.
                toast(String.format("gaia: %s",((Exception)msg.obj).toString()));
                break;
            case CONNECTED:
                if (callback != null) {
                    callback.connected();   
                }
                // Shows gaiaLink.E() followed by " connected", using mContext directly with the
                // same short duration that toast() would use.
                Toast.makeText(mContext, gaiaLink.E() + " connected", 
                        Toast.LENGTH_SHORT).show();
                // Set only after the callback returns; from here on the poller's next tick sends
                // its queries.
                connected = true;
                try {
                    // query the LED control state
                    gaiaLink.K((byte)10, 647);

                } catch (Exception e) {
                    // Any exception from the query, not only IOException, becomes a toast, so the
                    // CONNECTED handling always completes.
                    toast(e.toString());
                }
                break;
            case DISCONNECTED:
                toast("Disconnected");
                // disconnectDevice clears connected and calls disConnected, as long as gaiaLink.y
                // does not throw.
                disconnectDevice();
                if (dfuReconnect) {
                    dfuReconnect = false;
                    // Reconnects to the address of the last connectDevice call whose gaiaLink.t
                    // did not throw; if none has, _address is null.
                    connectDevice(_address);
                }
                break;
            case STREAM:
                if (callback != null) {
                    callback.anotherChunkDone();        
                }
                break;
            }
        }
        

    };


    // convenient send Acknowledgement
    private void sendAcknowledgement(GaiaCommand cmd, Gaia.Status status, int...args) {
        try {
            // args may be empty, as in the calls with no extra values; a send failure is reported
            // only by a toast.
            gaiaLink.H(cmd, status, args );
        } catch (IOException e) {
            toast(e.toString());
        }        
    }


    // translate user action events 

    private String uaName(int code) {
        String aname = null;
        // Example: 0x4001 gives i = 1 and "EventUsrPowerOn"; 0x4700 first gives i = 1792, past
        // ua_names, then 0 in sa_names and "EventSysPairingFail"; 0x4200 fits neither and yields
        // "Unknown".
        int i = code - HS_EVENTS_USR_MESSAGE_BASE; 
        if (i >= 0 && i < ua_names.length) {
            aname = ua_names[i];
        } else {
            // A negative i from the first subtraction also falls through to here, so codes under
            // 0x4000 end as "Unknown".
            i = code - HS_EVENTS_SYS_MESSAGE_BASE; 
            if (i >= 0 && i < sa_names.length) {
                aname = sa_names[i];
            } else {
                aname = "Unknown";
            }
        }
        return aname;
    }

    @Override
    public void connectDevice(String address) {
        try {
            // _address is assigned only when this call returns without throwing, so a failed
            // attempt keeps the previous address for a DFU reconnect.
            gaiaLink.t(address);
            _address = address;
        } catch (Exception e) {
            // The connected flag is not touched here; it becomes true only on a later CONNECTED
            // message.
            toast(e.toString());
            if (callback != null) {
                callback.disConnected();
            }
        }
    }

    @Override
    public void dfuBegin(int appsTotalLen, int csrTotalLen) throws IOException {
        // Armed before the call so that a DFU request handled on the handler thread soon after is
        // accepted; disarmed and rethrown if the call fails.
        dfuPermit = true;
        try {
            gaiaLink.x(appsTotalLen, csrTotalLen);
        } catch (IOException e) {
            dfuPermit = false;
            throw e;
        }
    }


    @Override
    public void disconnectDevice() {
        try {
            // On IOException only a toast is shown, and connected and the callback are left as
            // they were.
            gaiaLink.y();
            connected = false;
            if (callback != null) {
                callback.disConnected();    
            }
        } catch (IOException e) {
            toast(e.toString());
        }
    }

    @Override
    public CharSequence[] getClientList() {
        // Passes on gaiaLink.D() as it is.
        return gaiaLink.D();
    }



    @Override
    public boolean getConnectedState() {
        // False until the first CONNECTED message, whatever connectDevice did.
        return connected;
    }

    @Override
    public void sendCsrCommand(int command) {
        try {
            // Uses the same (byte)10 first argument as the battery poller and the LED query;
            // IOException becomes a toast, unlike in sendRaw.
            gaiaLink.K((byte)10, command);
        } catch (IOException e) {
            toast(e.toString());
        }
    }

    @Override
    public void sendRaw(byte[] pkt, int requiredS) throws IOException {
        // IOException reaches the caller, unlike in the sendCsrCommand overloads.
        gaiaLink.M(pkt, requiredS);
    }

    public void setCallBack(SoundBarCallBack callback) {
        // May be set or replaced at any time, even with null, because every use on the handler
        // thread is null-checked.
        this.callback = callback;
    }

    @Override
    public void setDfuReconnect(boolean dfuReconnect) {
        // Takes effect on the next DISCONNECTED message, which resets it to false.
        this.dfuReconnect  = dfuReconnect;
    }


    @Override
    public void setTransport(GaiaLink.Transport transport) {
        try {
            // IOException is only printed to the stack trace; the caller is not told.
            gaiaLink.O(transport);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void toast(CharSequence msg, int dur) {
        // Must run on a thread with a Looper; the handler and the poller's posted Runnable both
        // do.
        Toast.makeText(mContext, msg, dur).show();

    }
    @Override
    public void toast(CharSequence msg) {
        // The short-duration form that every toast in this class uses.
        toast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void sendCsrCommand(int command, int...args) {
        try {
            // args are passed to gaiaLink.K unchanged after the (byte)10 and the command;
            // IOException becomes a toast.
            gaiaLink.K((byte)10, command, args);
        } catch (IOException e) { 
            toast(e.toString());
        }
    }

}
