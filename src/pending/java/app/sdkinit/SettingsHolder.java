package app.sdkinit;

import app.domain.DomainManager.ServerStatus;

import com.renvivel.common.gson.Gsonlizable;

import json.Gson2;
import json.GsonBuilder2;

@Gsonlizable
public class SettingsHolder {
    public static final Gson2 GSON = new GsonBuilder2().build();
    /**
     * The status is always the name of ServerStatus.OK, so serializing with GSON writes that name.
     */
    private final String status = ServerStatus.OK.name();
}
