/*
 * Holds one usage row of table uge as a mutable object with public fields. Ten fields come through
 * the constructor; ext, ext2 and ext3 stay null until assigned directly, as UsageDao does after
 * building each row. equals, hashCode and toString all cover exactly those ten constructor fields,
 * so two entities differing only in the ext fields are equal and hash alike.
 */
package app.usage.store;

import java.util.Objects;

public final class UsageEntity {
  /**
   * Not constructor arguments; they are null after construction until assigned.
   */
  public String ext;
  public String ext2;
  public String ext3;
  /**
   * Boxed so it can be null; UsageDao's insert binds a null id as NULL.
   */
  public Long id;
  public String clientPkgName;
  public int resourceType;
  public String clientName;
  public String camId;
  public String camIdExtras;
  public int camLensFacing;
  public String camLensFacingExtras;
  public long startTime;
  public long duration;

  /**
   * Stores the ten arguments as given, with no checks; ext, ext2 and ext3 keep their null
   * defaults.
   */
  public UsageEntity(Long id, String clientPkgName, int resourceType, String clientName, String camId,
                     String camIdExtras, int camLensFacing, String camLensFacingExtras, long startTime,
                     long duration) {
    this.id = id;
    this.clientPkgName = clientPkgName;
    this.resourceType = resourceType;
    this.clientName = clientName;
    this.camId = camId;
    this.camIdExtras = camIdExtras;
    this.camLensFacing = camLensFacing;
    this.camLensFacingExtras = camLensFacingExtras;
    this.startTime = startTime;
    this.duration = duration;
  }

  public final String getCamId() {
    return camId;
  }

  public final String getCamIdExtras() {
    return camIdExtras;
  }

  public final String getCamLensFacingExtras() {
    return camLensFacingExtras;
  }

  public final String getClientName() {
    return clientName;
  }

  public final String getClientPkgName() {
    return clientPkgName;
  }

  // The ext columns are not part of equality
  @Override
  public boolean equals(Object o) {
    // The instanceof check also returns false for a null argument. Boxed and String fields go
    // through Objects.equals, so two nulls count as equal.
    if (this == o) {
      return true;
    }
    if (!(o instanceof UsageEntity)) {
      return false;
    }
    UsageEntity other = (UsageEntity) o;
    return Objects.equals(id, other.id) && Objects.equals(clientPkgName, other.clientPkgName)
            && resourceType == other.resourceType && Objects.equals(clientName, other.clientName)
            && Objects.equals(camId, other.camId) && Objects.equals(camIdExtras, other.camIdExtras)
            && camLensFacing == other.camLensFacing
            && Objects.equals(camLensFacingExtras, other.camLensFacingExtras)
            && startTime == other.startTime && duration == other.duration;
  }

  public final String getExt() {
    return ext;
  }

  public final String getExt2() {
    return ext2;
  }

  public final String getExt3() {
    return ext3;
  }

  @Override
  public int hashCode() {
    // Combines the same ten fields as equals with multiplier 31, so equal entities get equal
    // hashes. Each long is folded by XORing its high and low halves: for startTime = (1L << 32) |
    // 5, the step gives 1 ^ 5 = 4.
    int result = id != null ? id.hashCode() : 0;
    result = result * 31 + (clientPkgName != null ? clientPkgName.hashCode() : 0);
    result = result * 31 + resourceType;
    result = result * 31 + (clientName != null ? clientName.hashCode() : 0);
    result = result * 31 + (camId != null ? camId.hashCode() : 0);
    result = result * 31 + (camIdExtras != null ? camIdExtras.hashCode() : 0);
    result = result * 31 + camLensFacing;
    result = result * 31 + (camLensFacingExtras != null ? camLensFacingExtras.hashCode() : 0);
    result = result * 31 + (int) (startTime ^ (startTime >>> 32));
    result = result * 31 + (int) (duration ^ (duration >>> 32));
    return result;
  }

  @Override
  public String toString() {
    // Prints the label UsageModelEntity followed by the ten constructor fields; the ext fields are
    // not printed.
    return new StringBuilder("UsageModelEntity(id=").append(id).append(", clientPkgName=").append(clientPkgName)
            .append(", resourceType=").append(resourceType).append(", clientName=").append(clientName)
            .append(", camId=").append(camId).append(", camIdExtras=").append(camIdExtras)
            .append(", camLensFacing=").append(camLensFacing).append(", camLensFacingExtras=")
            .append(camLensFacingExtras).append(", startTime=").append(startTime).append(", duration=")
            .append(duration).append(")").toString();
  }
}
