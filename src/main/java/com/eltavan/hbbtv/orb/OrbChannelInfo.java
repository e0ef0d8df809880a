/*
 * Gives the HbbTV layer access to channel and programme data and to the state of the broadcast
 * player. Channel and programme queries pass this object's content resolver, and for the channel
 * map its input id, to AmlHbbTvContractUtils. Stream, subtitle, language, parental-age, tuning and
 * country queries send a JSON array of arguments to the DtvkitGlueClient singleton and read the
 * reply's "data" field. Each glue call catches any exception, logs it, and returns a fallback
 * value instead of throwing. createSubtitleTrackId builds the subtitle track-id string used by
 * both subtitle lookups.
 */
package com.eltavan.hbbtv.orb;

import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.util.Log;
import android.util.LongSparseArray;

import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.Program;

import java.util.List;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrbChannelInfo {
    private static final String TAG = "Orb/OrbChannelInfo";

    /**
     * Limits the channel map built by orb_getChannels to channels of this TV input.
     */
    protected String mInputId;
    private Context mContext;


    /**
     * Player index sent to the glue client when a caller names no player.
     */
    private static final int INDEX_FOR_MAIN = 0;

    private String mCcid;

    private static OrbChannelInfo mInstance = null;

    private TvInputService.Session msession;
    public OrbChannelInfo(Context context, TvInputService.Session session, String inputId){
        mContext = context;
        mInputId = inputId;
        msession = session;
    }


    /**
     * Returns the channel's URI for the given channel.
     *
     * @param channel the channel for which the URI is returned.
     * @return the channel's URI.
     */
    Uri orb_getChannelUri(Channel channel) {
        Log.v(TAG, " orb_getChannelUri for lcn: " + channel.getId());
        // The channel's database id, not a channel number, becomes the row id in the TvContract
        // channel URI.
        return TvContract.buildChannelUri(channel.getId());
    }

    LongSparseArray<Channel> orb_getChannels() {
        // Returns a map from channel id to Channel for this input, read through the context's
        // content resolver.
        return AmlHbbTvContractUtils.buildChannelMap(mContext.getContentResolver(), mInputId);
    }

    List<Program> orb_getPrograms(Uri uri) {
        return AmlHbbTvContractUtils.getPrograms(mContext.getContentResolver(), uri);
    }

    Program orb_getCurrentProgram(Uri uri) {
        return AmlHbbTvContractUtils.getCurrentProgram(mContext.getContentResolver(), uri);
    }

    Program orb_getNextProgram(Uri uri, Program program) {
        return AmlHbbTvContractUtils.getNextProgram(mContext.getContentResolver(), uri, program);
    }

    Channel orb_getTunedChannel(Uri uri) {
        return AmlHbbTvContractUtils.getTunedChannel(mContext.getContentResolver(), uri);
    }

    /**
     * The index is sent as a string. On any failure an empty array comes back, so callers can
     * iterate the result without a null check.
     */
    JSONArray orb_getVideoStreams(String indexForMain) {
        JSONArray jsonArray = null;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfVideoStreams", inputArray);
            jsonArray = jsonObject.getJSONArray("data");
        } catch (Exception e) {
            Log.e(TAG, "getVideoStreams(" + indexForMain + ")" + e.getMessage());
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    JSONArray orb_getAudioStreams(String indexForMain) {
        JSONArray jsonArray = null;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfAudioStreams", inputArray);
            jsonArray = jsonObject.getJSONArray("data");
        } catch (Exception e) {
            Log.e(TAG, "getAudioStreams(" + indexForMain + ")" + e.getMessage());
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    JSONArray orb_getSubtlStreams(String indexForMain) {
        JSONArray jsonArray = null;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfSubtitleStreams", inputArray);
            jsonArray = jsonObject.getJSONArray("data");
        } catch (Exception e) {
            Log.e(TAG, "getSubtlStreams(" + indexForMain + ")" + e.getMessage());
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * Always queries the main player and matches on a stream's "index" field, not on "selected". A
     * matching stream whose id is "continue" does not end the loop. If no later stream has the
     * same index, the string "continue" is returned. The result is null when no stream matches or
     * on error.
     */
    String orb_getSubtitleTrackId(int streamIndex) {
        String trackId = null;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(INDEX_FOR_MAIN);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfSubtitleStreams", inputArray);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                if (jObject.getInt("index") == streamIndex) {
                    trackId = createSubtitleTrackId(jObject);
                    if (!trackId.equals("continue")) {
                        Log.i(TAG, "orb_getSubtitleTrackId trackId = " + trackId);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "orb_getSubtitleTrackId = " + e.getMessage());
        }
        return trackId;
    }

    public void orb_setRectangle(int x, int y, int width, int height) {
        // Boolean.compare(false, false) is 0, so the main player is addressed. Each value is
        // scaled by 1.5 and rounded. For example, x = 101 gives 151.5, which rounds to 152, and
        // 1280x720 becomes 1920x1080.
        playerSetRectangle(Boolean.compare( false, false), (int)Math.round(x * 1.5), (int)Math.round(y * 1.5), (int)Math.round(width * 1.5), (int)Math.round(height * 1.5));
    }

    /**
     * The glue request expects the arguments in this order: player index, x, y, width, height. A
     * failure is only logged, so the caller cannot tell whether the rectangle was applied.
     */
    private void playerSetRectangle(int index, int x, int y, int width, int height) {
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(index);
            inputArray.put(x);
            inputArray.put(y);
            inputArray.put(width);
            inputArray.put(height);
            DtvkitGlueClient.getInstance().request("Player.setRectangle", inputArray);
        } catch (Exception e) {
            Log.e(TAG, "playerSetRectangle = " + e.getMessage());
        }
    }

    /**
     * Reads data.code from the reply. The empty string means the request or the parse failed.
     */
    String playerGetDefaultAudioLanguageCode() {
        String audioLang = "";
        JSONArray inputArray = new JSONArray();
        try {
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getDefaultAudioLanguage", inputArray);
            audioLang = jsonObject.getJSONObject("data").getString("code");
        } catch (Exception e) {
            Log.e(TAG, "playerGetDefaultAudioLanguageCode " + e.getMessage());
        }
        return audioLang;
    }

    String playerGetDefaultSubtitlesLanguageCode() {
        String defaultSubtitlesLanguageCode = "";
        JSONArray inputArray = new JSONArray();
        try {
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getDefaultSubtitlesLanguage", inputArray);
            defaultSubtitlesLanguageCode = jsonObject.getJSONObject("data").getString("code");
        } catch (Exception e) {
            Log.e(TAG, "playerGetDefaultSubtitlesLanguageCode " + e.getMessage());
        }
        return defaultSubtitlesLanguageCode;
    }

    public boolean playerGetSubtitlesOn() {
        return playerGetSubtitlesOn(INDEX_FOR_MAIN);
    }

    /**
     * The argument is not sent: the request carries an empty array. The result is therefore the
     * global subtitle flag whatever index is passed, and it is false on error.
     */
    public boolean playerGetSubtitlesOn(int indexForMain) {
        boolean on = false;
        try {
            JSONArray inputArray = new JSONArray();
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getSubtitleGlobalOnOff", inputArray);
            on = jsonObject.getBoolean("data");
        } catch (Exception e) {
            Log.e(TAG, "playerGetSubtitlesOn = " + e.getMessage());
        }
        Log.i(TAG, "playerGetSubtitlesOn on = " + on);
        return on;
    }

    boolean playerGetAudioDescriptionOn() {
        return playerGetAudioDescriptionOn(INDEX_FOR_MAIN);
    }

    /**
     * Unlike the subtitle flag, this request carries the player index. It returns false on error.
     */
    public boolean playerGetAudioDescriptionOn(int indexForMain) {
        boolean audioDescriptionOn = false;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getAudioDescriptionOn", inputArray);
            audioDescriptionOn = jsonObject.getBoolean("data");
        } catch (Exception e) {
            Log.e(TAG, "playerGetAudioDescriptionOn = " + e.getMessage());
        }
        return audioDescriptionOn;
    }

    /**
     * Returns 0 both on failure and when the reply itself is 0.
     */
    int getParentalControlAge() {
        int parentalControlAge = 0;
        try {
            JSONArray inputArray = new JSONArray();
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Dvb.getParentalControlAge", inputArray);
            parentalControlAge = jsonObject.getInt("data");
            Log.i(TAG, "getParentalControlAge:" + parentalControlAge);
        } catch (Exception e) {
            Log.e(TAG, "getParentalControlAge " + e.getMessage());
        }
        return parentalControlAge;
    }

    public boolean isBroadcastServiceTuned() {
        // Starts as true, so a failed request reports the service as tuned.
        boolean isTuned = true;
        try {
            JSONArray inputArray = new JSONArray();
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Hbbtv.HBBIsBroadcastServiceTuned", inputArray);
            isTuned = jsonObject.getBoolean("data");
            Log.i(TAG, "isBroadcastServiceTuned:" + isTuned);
        } catch (Exception e) {
            Log.e(TAG, "isBroadcastServiceTuned " + e.getMessage());
        }
        return isTuned;
    }

    public int playerGetSelectedVideoTrack() {
        return playerGetSelectedVideoTrack(INDEX_FOR_MAIN);
    }

    public int playerGetSelectedVideoTrack(int indexForMain) {
        // 0xFFFF (65535) is returned when no stream is marked selected or the request fails. The
        // same value is also sent as the request's second argument.
        int index = 0xFFFF;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            inputArray.put(index);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfVideoStreams", inputArray);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                // The first stream with "selected" true wins, and its "index" field is returned.
                if (jObject.getBoolean("selected")) {
                    index = jObject.getInt("index");
                    Log.i(TAG, "playerGetSelectedVideoTrack index = " + index);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "playerGetSelectedVideoTrack = " + e.getMessage());
        }
        Log.i(TAG, "playerGetSelectedVideoTrack index = " + index);
        return index;
    }

    public int playerGetSelectedAudioTrack() {
        return playerGetSelectedAudioTrack(INDEX_FOR_MAIN);
    }

    public int playerGetSelectedAudioTrack(int indexForMain) {
        // Works like the video lookup: 0xFFFF for none or on failure, otherwise the "index" of the
        // first selected audio stream.
        int index = 0xFFFF;

        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            inputArray.put(index);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfAudioStreams", inputArray);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                if (jObject.getBoolean("selected")) {
                    index = jObject.getInt("index");
                    Log.i(TAG, "playerGetSelectedAudioTrack index = " + index);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "playerGetSelectedAudioTrack = " + e.getMessage());
        }
        Log.i(TAG, "playerGetSelectedAudioTrack index = " + index);
        return index;
    }

    public String playerGetSelectedSubtitleTrackId() {
        return playerGetSelectedSubtitleTrackId(INDEX_FOR_MAIN);
    }

    /**
     * The id of the first selected stream that has a real id: streams marked "continue" are
     * skipped. null when there is none or on error.
     */
    public String playerGetSelectedSubtitleTrackId(int indexForMain) {
        String trackId = null;
        try {
            JSONArray inputArray = new JSONArray();
            inputArray.put(indexForMain);
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Player.getListOfSubtitleStreams", inputArray);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                if (jObject.getBoolean("selected")) {
                    String id = createSubtitleTrackId(jObject);
                    if (!id.equals("continue")) {
                        trackId = id;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "playerGetSelectedSubtitleTrackId = " + e.getMessage());
        }
        Log.i(TAG, "playerGetSelectedTeleTextTrack trackId = " + trackId);
        return trackId;
    }

    /**
     * Turns one subtitle stream object into a track-id string. A teletext stream of teletext_type
     * 2 gives a plain TTX id, and type 5 gives a hearing-impaired id. Any other teletext type
     * gives the marker "continue", which both callers skip. For other streams, subtitle_type 16 to
     * 20 gives a normal id, and 32 to 36 gives a hearing-impaired id. Only 20 and 36 set hd=1. For
     * example, index 3 with type 36 gives "id=3&type=4&teletext=0&hearing=1&flag=H.O.H&hd=1". A
     * missing field makes the result null.
     */
    public String createSubtitleTrackId(JSONObject jObject) {
        String trackId = null;
        try {
            if (jObject.getBoolean("teletext")) {
                int teletext_type = jObject.getInt("teletext_type");
                if (teletext_type == 2) {
                    trackId = "id=" + jObject.getInt("index") + "&type=4&teletext=1&hearing=0&flag=TTX";
                } else if (teletext_type == 5) {
                    trackId = "id=" + jObject.getInt("index") + "&type=4&teletext=1&hearing=1&flag=TTX-H.O.H";
                } else {
                    trackId = "continue";
                }
            } else {
                // Never changed in the final else branch, so types outside both ranges always
                // produce hd=0.
                Boolean isHd = false;
                int subtitle_type = jObject.getInt("subtitle_type");
                if ((subtitle_type >= 16) && (subtitle_type <= 20)) {
                    isHd = subtitle_type == 20;
                    trackId = "id=" + jObject.getInt("index") + "&type=4&teletext=0&hearing=0&flag=none&hd=" + (isHd ? "1" : "0");
                } else if ((subtitle_type >= 32) && (subtitle_type <= 36)) {
                    isHd = subtitle_type == 36;
                    trackId = "id=" + jObject.getInt("index") + "&type=4&teletext=0&hearing=1&flag=H.O.H&hd=" + (isHd ? "1" : "0");
                } else {
                    trackId = "id=" + jObject.getInt("index") + "&type=4&teletext=0&hearing=0&flag=none&hd=" + (isHd ? "1" : "0");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "createSubtitleTrackId = " + e.getMessage());
        }
        return trackId;
    }


    /**
     * Reads data.countryCode and upper-cases it. On failure the empty string is returned, and
     * upper-casing it still gives the empty string.
     */
    public String getISO3CountryName() {
        String iso3countryName = "";
        try {
            JSONArray inputArray = new JSONArray();
            JSONObject jsonObject = DtvkitGlueClient.getInstance().request("Hbbtv.HBBGetGetCurCountryCode", inputArray);
            iso3countryName = jsonObject.getJSONObject("data").getString("countryCode");
        } catch (Exception e) {
            Log.e(TAG, "getISO3Country = " + e.getMessage());
        }
        Log.d(TAG, "getISO3Country  iso3countryName = " + iso3countryName.toUpperCase());
        return iso3countryName.toUpperCase();
    }


    /**
     * Converts the three-letter code to two letters by rule rather than through a lookup table.
     * The first group keeps the first two letters. The second group keeps the first and third
     * letters. Six codes are spelled out. Any other value, including the empty string from a
     * failed request, falls back to "DE".
     */
    public String getISO2CountryName() {
        String iso3countryName = getISO3CountryName();
        Log.d(TAG, "getISO2CountryName iso3countryName = " + iso3countryName);
        String iso2countryName = "";
        switch (iso3countryName) {
            case "ALB":
            case "DZA":
            case "ARG":
            case "AUS":
            case "AZE":
            case "BHR":
            case "BEL":
            case "BOL":
            case "BRA":
            case "BGR":
            case "CMR":
            case "COL":
            case "HRV":
            case "CZE":
            case "DOM":
            case "ECU":
            case "EGY":
            case "FIN":
            case "FRA":
            case "GEO":
            case "DEU":
            case "GHA":
            case "GRC":
            case "GTM":
            case "HND":
            case "HUN":
            case "ISL":
            case "IND":
            case "IDN":
            case "IRN":
            case "ITA":
            case "JPN":
            case "JOR":
            case "KEN":
            case "KWT":
            case "KGZ":
            case "LVA":
            case "LTU":
            case "LUX":
            case "OMN":
            case "MYS":
            case "MAR":
            case "MMR":
            case "NLD":
            case "NZL":
            case "NIC":
            case "NGA":
            case "MKD":
            case "NOR":
            case "PAN":
            case "PER":
            case "QAT":
            case "ROU":
            case "RUS":
            case "SAU":
            case "SGP":
            case "ZAF":
            case "ESP":
            case "CHE":
            case "TJK":
            case "TZA":
            case "THA":
            case "TWN":
            case "UGA":
            case "GBR":
            case "USA":
            case "VEN":
            case "VNM":
                // For example, DEU gives DE and GBR gives GB.
                iso2countryName = iso3countryName.substring(0, 2);
                break;
            case "ARM":
            case "CHL":
            case "CHN":
            case "COD":
            case "DNK":
            case "SLV":
            case "KAZ":
            case "LBY":
            case "MEX":
            case "PAK":
            case "POL":
            case "PRT":
            case "SVK":
            case "SWE":
            case "TUN":
            case "TUR":
            case "ARE":
                // For example, POL gives PL and ARE gives AE.
                iso2countryName = iso3countryName.substring(0, 1) + iso3countryName.substring(2, 3);
                break;
            case "IRL":
                iso2countryName = "IE";
                break;
            case "ISR":
                iso2countryName = "IL";
                break;
            case "EST":
                iso2countryName = "EE";
                break;
            case "UKR":
                iso2countryName = "UA";
                break;
            case "SVN":
                iso2countryName = "SI";
                break;
            case "SRB":
                iso2countryName = "RS";
                break;
            default:
                // Unlisted codes, and the empty string returned on a failed lookup, all end up
                // here.
                iso2countryName = "DE";
                break;
        }
        Log.d(TAG, "getISO2CountryName iso2CountryName = " + iso2countryName);
        return iso2countryName;
    }

}
