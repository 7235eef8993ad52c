/*
 * Holds a shared Gson instance and a status field always set to the name of ServerStatus.OK.
 */
package app.sdkinit;

import domain.DomainManager.ServerStatus;

import com.renvivel.common.gson.Gsonlizable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@Gsonlizable
public class SettingsHolder {
    public static final Gson GSON = new GsonBuilder().create();
    private final String status = ServerStatus.OK.name();
}
