package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Stateless Rx function shared as a singleton. Each element must be a VtoSetting, otherwise the
 * cast fails and the stream errors.
 */
final class VtoSettingMapper implements Function {

  private static final VtoSettingMapper INSTANCE = new VtoSettingMapper();

  private VtoSettingMapper() {}


  public static Function getInstance() {
    return INSTANCE;
  }


  @Override
  public Object apply(Object o) throws Exception {
    // The conversion logic lives in FenneRoInternal.convertSetting.
    return com.renvivel.perfectlib.FenneRoInternal.convertSetting((VtoSetting) o);
  }

}
