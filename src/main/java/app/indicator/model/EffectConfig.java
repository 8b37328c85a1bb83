package app.indicator.model;

import a.c.c.b0.c;

import java.util.List;

public final class EffectConfig {

  @c("c_cnt")
  public int cameraCount;
  @c("cmask")
  public int channelMask;

  /**
   * Audio source, client audio source and codec start at -1, while counts, mask and sample rate
   * start at 0.
   */
  @c("asrc")
  public int audioSource = -1;
  @c("c_asrc")
  public int clientAudioSource = -1;
  @c("sprt")
  public int sampleRate;
  @c("ecd")
  public int encodeCodec = -1;

  @c("efs")
  public List<EffectItem> effects;

  public static final class EffectItem {
    /**
     * Every string here starts empty rather than null.
     */
    @c("tp")
    public String type = "";
    @c("nm")
    public String name = "";
    @c("cmode")
    public String cameraMode = "";
    @c("uid")
    public String userId = "";
    @c("implt")
    public String implementation = "";
  }
}
