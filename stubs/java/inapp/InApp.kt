// Stand-ins for the engagement SDK's in-app campaign models.
package inapp

import core.AppId
import org.json.JSONObject

class CampaignContext(val formattedCampaignId: String, val attributes: Map<String, Any>) {
    companion object {
        fun fromJson(json: JSONObject): CampaignContext =
            CampaignContext(json.optString("cid"), json.keys().asSequence().associateWith { json.get(it) })
    }
}

class CampaignInfo(val campaignId: String, val campaignName: String, val campaignContext: CampaignContext)

class SelfHandledMessage(val payload: String, val dismissInterval: Long)

class CampaignPayload(val campaignInfo: CampaignInfo, val appId: AppId, val selfHandled: SelfHandledMessage)
