package ack;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.db.MarketingDatabase;

import app.network2.ApiResult;
import app.network2.ResourceApi;

import app.smp.SmpPreferences;

import app.util.Logger2;

import java.util.ArrayList;

import app.constants.TimeConstants;

import job.AlarmScheduler;
import job.JobRequest;

import app.smp.AppInfo;

import app.model.AckRecord;

/**
 * Ack 관련 처리를 위한 헬퍼 클래스
 *
 * Ack 결과는 Database의 Ack table에 저장한 뒤 서버로 전송합니다.
 * 전송 시점은 마지막 Ack 완료 시각과 Ack 주기를 기준으로 예약합니다.
 * 전송에 실패하면 실패 횟수를 기록하고, 남은 Ack이 있으면 재시도를 예약합니다.
 */
public class ReceiverHelper {
    private static final String TAG = "a";

    /**
     * Ack 호출을 예약합니다.
     *
     * @param context Context
     */
    public static void scheduleAck(Context context) {

        // If the clock was set back before the last completion, resetting the stored time to now
        // makes the next ack due one period from now.
        if (isDeviceTimeChanged(context)) {
            Logger2.warn(TAG, "device time is changed. update last ack complete time");
            SmpPreferences.getInstance(context).setLastAckCompleteTime(System.currentTimeMillis());
        }

        JobRequest request = new JobRequest(JobRequest.JobType.SEND_ACK, null);
        long nextAckTime = nextAckTime(context);
        // Once the due time has passed, any pending SEND_ACK alarm is cancelled first so the job
        // does not run twice. Otherwise the job is scheduled at the due time.
        if (System.currentTimeMillis() > nextAckTime) {
            AlarmScheduler.cancel(context.getApplicationContext(), request);
            AlarmScheduler.runNow(context.getApplicationContext(), request);
        } else {
            AlarmScheduler.scheduleAt(context, request, nextAckTime, 1);
        }
    }

    private static long nextAckTime(Context context) {
        SmpPreferences pref = SmpPreferences.getInstance(context);
        // For example, with a unit of 60000 ms and a period of 5, the next ack is due 300000 ms
        // after the last completion.
        return pref.getLastAckCompleteTime() + pref.getAckPeriod() * TimeConstants.PERIOD_UNIT_MILLIS;
    }

    /**
     * Ack 전달이 필요한 이력이 있는지 확인합니다.
     *
     * @param context Context
     * @return 전달할 이력이 있으면 true
     */
    public static boolean hasAckDataToSend(Context context) {
        if (context == null) {
            Logger2.error(TAG, "hasAckDataToSend fail. context null");
            return false;
        }

        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
        if (dbHandler == null) {
            Logger2.error(TAG, "hasAckDataToSend fail. dbHandler null");
            return false;
        }

        int ackCount = dbHandler.getAckCount();
        // The count is read before the handle is released. The result is true only when at least
        // one ack is stored.
        dbHandler.release();
        return ackCount > 0;
    }

    /**
     * 단말의 시간 변경 여부를 확인합니다.
     * SDK가 마지막으로 수행한 시점보다 현재 시점이 빠른 경우입니다.
     *
     * @param context Context
     * @return 시간이 변경된 경우 true 아닌 경우 false
     */
    private static boolean isDeviceTimeChanged(Context context) {
        return System.currentTimeMillis() < SmpPreferences.getInstance(context).getLastAckCompleteTime();
    }

    /**
     * Ack 결과를 DB에 저장합니다.
     *
     * @param context   Context
     * @param requestId requestId
     * @param pushType  pushType
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
   public static void saveAck(Context context, String requestId, String pushType, String errorCode, String errorMsg) {
        // Only requestId and pushType are required. errorCode and errorMsg may be null or empty.
        if (context == null || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(pushType)) {
            Logger2.error(TAG, String.format("saveAck fail. invalid request. reqId:%s, pushType:%s", requestId, pushType));
            return;
        }

        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
        if (dbHandler == null) {
            Logger2.error(TAG, "saveAck fail. dbHandler null");
            return;
        }

        // The timestamp records when the ack was saved, not when it is sent.
        long timeStamp = System.currentTimeMillis();
        dbHandler.addAck(requestId, timeStamp, pushType, errorCode, errorMsg);
        dbHandler.release();
    }

    /**
     * 대기 중인 Ack을 서버에 전달합니다.
     *
     * @param context Context
     */
    public static void sendPendingAcks(Context context) {
        if (context == null) {
            Logger2.error(TAG, "sendAck fail. context null");
            return;
        }

        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
        if (dbHandler == null) {
            Logger2.error(TAG, "sendAck fail. dbHandler null");
            return;
        }

        try {

            ArrayList<AckRecord> ackList = dbHandler.getAckRecords();
            // With an empty table nothing is sent and no retry is scheduled. The finally block
            // still releases the handle.
            if (ackList.size() == 0) {
                return;
            }

            String appId = AppInfo.getInstance().getAppId(context);
            if (TextUtils.isEmpty(appId)) {
                Logger2.error(TAG, "sendAck fail. appId is empty");
                // Without an app id the URL cannot be built, so the queued acks are dropped
                // instead of retried.
                dbHandler.deleteAckList(ackList);
                return;
            }

            ApiResult result = ResourceApi.request(context, new AckRequest(context, appId, ackList), 60);
            if (result.isSuccess()) {
                // Only a successful send moves the last completion time, which nextAckTime is
                // based on.
                SmpPreferences.getInstance(context).setLastAckCompleteTime(System.currentTimeMillis());
                // Only the records in this request are deleted. Acks saved during the request stay
                // in the table.
                dbHandler.deleteAckList(ackList);
                return;
            }

            // 4xx 응답은 재시도하지 않고 삭제합니다.
            if (result.getCode() >= 400 && result.getCode() < 500) {
                // Client errors are final, so these acks are dropped.
                dbHandler.deleteAckList(ackList);
                return;
            }

            // 실패 횟수를 올리고, 남은 Ack이 있으면 재시도를 예약합니다.
            dbHandler.incrementAckFailCount();
            dbHandler.deleteAckByMaxFail(5);
            // The table is read again after pruning, so a retry is scheduled only if some acks
            // remain.
            ArrayList<AckRecord> pendingAcks = dbHandler.getAckRecords();
            if (pendingAcks.size() > 0) {
                Bundle data = new Bundle();
                data.putBoolean("is_retry", true);
                JobRequest request = new JobRequest(JobRequest.JobType.SEND_ACK, data);
                AlarmScheduler.scheduleAt(context, request, System.currentTimeMillis() + TimeConstants.RETRY_DELAY_MILLIS, 1);
            }

        } finally {
            // Runs on every return path inside the try, so the handle is always released.
            dbHandler.release();
        }
    }
}
