package com.obtetro.coloringbynumber.jsonBean;

/**
 * One ad impression's value, as the ads SDK reports it to its impression listener (JSON with
 * adtype, networkName, ecpm and scenes); EventUtils.trackEcpm reads it with Gson.
 */
public class EcpmBean {
    public String adtype;
    public String networkName;
    public String scenes;
    public float ecpm;
}
