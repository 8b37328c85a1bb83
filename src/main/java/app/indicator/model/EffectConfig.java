/*
 * Audio capture and effect settings mapped to and from JSON by Gson, each field bound to a short
 * key through @SerializedName. EffectItem describes one entry of the effects list, with every
 * string starting empty. Both classes have no-argument constructors, so Gson keeps these field
 * initialisers when a key is absent.
 */
package app.indicator.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class EffectConfig {

  @SerializedName("c_cnt")
  public int channelCount;
  @SerializedName("cmask")
  public int channelMask;

  /**
   * Audio source, client audio source and codec start at -1, while counts, mask and sample rate
   * start at 0.
   */
  @SerializedName("asrc")
  public int audioSource = -1;
  @SerializedName("c_asrc")
  public int clientAudioSource = -1;
  @SerializedName("sprt")
  public int sampleRate;
  @SerializedName("ecd")
  public int encodeCodec = -1;

  /**
   * Stays null when the JSON has no efs key.
   */
  @SerializedName("efs")
  public List<EffectItem> effects;

  public static final class EffectItem {
    @SerializedName("tp")
    public String type = "";
    @SerializedName("nm")
    public String name = "";
    @SerializedName("cmode")
    public String connectMode = "";
    @SerializedName("uid")
    public String uuid = "";
    @SerializedName("implt")
    public String implementation = "";
  }
}
