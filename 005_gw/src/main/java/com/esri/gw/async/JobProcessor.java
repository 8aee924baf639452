package com.esri.gw.async;

/**
 * Runs the jobs of one kind of job message.
 */
public interface JobProcessor {

    /**
     * Implementations cast the message to its subclass, as EsriIdSyncMessage.fromJobMessage does.
     */
    void execute(JobMessage jobMessage);
}
