/*
 * Names of the two SharedPreferences files ("settings" and "score") and the key strings stored in
 * them; Menu and Settings create instances to read these keys.
 */
package ru.brironor.sphere.game;

public class Settings_params {


    public final static String GAME_PREFERENCES_SETTINGS = "settings";
    public final static String GAME_PREFERENCES_SCORE = "score";


    //КЛЮЧИ НАСТРОЕК

   public String  orientKey = "orient";
    public String vibrateKey = "vibrate";
    public String soundKey = "sound";

    public String firstKey = "first";
    public String numberVisitKey = "numberVisit";
    public String neverShow = "neverShow";


    public String scoreKey = "score";
    public String timeKey = "time";

}
