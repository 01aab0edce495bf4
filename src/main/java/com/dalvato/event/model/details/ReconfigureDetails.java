/*
 * Event details describing a reconfiguration as per-setting difference strings under the constants
 * of the keys enum. The builder stores CPU, RAM and cores-per-socket values unchecked, while DVD
 * and remote-access values must be exactly the enabled or disabled marker. The deserializer
 * chooses this class only when CPU or RAM is present.
 */
package com.dalvato.event.model.details;

import com.dalvato.event.model.interfaces.DalvatoKey;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ReconfigureDetails extends EventDetails
{

    public enum keys implements DalvatoKey
    {
        CPU, RAM, CORES_PER_SOCKET, DVD, REMOTE_ACCESS;
    }

    /**
     * Markers for a setting switched on or off; the DVD and remote-access setters compare against
     * the values these fields hold at call time.
     */
    public static String ENABLED_VALUE = "+";

    public static String DISABLED_VALUE = "-";

    protected ReconfigureDetails(final ImmutableMap<DalvatoKey, Object> map)
    {
        super(map);
    }

    public String getCpuDiff()
    {
        // Absent entries come back as the text "null", not null.
        return String.valueOf(get(keys.CPU));
    }

    public String getRamDiff()
    {
        return String.valueOf(get(keys.RAM));
    }

    public String getCoresPerSocketDiff()
    {
        return String.valueOf(get(keys.CORES_PER_SOCKET));
    }

    public String getDvdDiff()
    {
        return String.valueOf(get(keys.DVD));
    }

    public String getRemoteAccessDiff()
    {
        return String.valueOf(get(keys.REMOTE_ACCESS));
    }

    public static Builder<?, ReconfigureDetails> builder()
    {
        return new Builder<>();
    }

    public static class Builder<B extends Builder<B, E>, E extends ReconfigureDetails> extends EventDetails.Builder<B, E>
    {
        protected Builder()
        {
            mapBuilder = ImmutableMap.builder();
        }

        public B cpuDiff(final String cpuDiff)
        {
            mapBuilder.put(keys.CPU, cpuDiff);
            return self();
        }

        public B ramDiff(final String ramDiff)
        {
            mapBuilder.put(keys.RAM, ramDiff);
            return self();
        }

        public B coresPerSocketDiff(final String coresPerSocketDiff)
        {
            mapBuilder.put(keys.CORES_PER_SOCKET, coresPerSocketDiff);
            return self();
        }

        public B dvdDiff(final String dvdDiff)
        {
            // A null or empty argument fails the first check and any text other than "+" or "-"
            // fails the second, each with IllegalArgumentException; so "+" passes while "on" is
            // rejected.
            Preconditions.checkArgument(!Strings.isNullOrEmpty(dvdDiff), "dvdDiff can not be null or empty");
            Preconditions.checkArgument(ENABLED_VALUE.equals(dvdDiff) || DISABLED_VALUE.equals(dvdDiff),
                "Invalid value for dvd diff");
            mapBuilder.put(keys.DVD, dvdDiff);
            return self();
        }

        public B remoteAccessDiff(final String remoteAccessDiff)
        {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(remoteAccessDiff),
                "remoteAccessDiff can not be null or empty");
            // The same rules as dvdDiff apply: only the enabled or disabled marker is accepted.
            Preconditions.checkArgument(ENABLED_VALUE.equals(remoteAccessDiff)
                || DISABLED_VALUE.equals(remoteAccessDiff), "Invalid value for remote access diff");
            mapBuilder.put(keys.REMOTE_ACCESS, remoteAccessDiff);
            return self();
        }

        @Override
        public E build()
        {
            // Each setter may be called once per key; repeating one makes build() throw on the
            // duplicate key.
            return (E) new ReconfigureDetails(mapBuilder.build());
        }

        @Override
        protected B self()
        {
            return (B) this;
        }
    }
}
