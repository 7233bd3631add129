/*
 * Enum singleton registry that maps integer keys to batch scheduling strategies. Each strategy
 * registers itself at startup, and callers fetch one by its key.
 */
package com.drarara.stuwork.duty.schedule;

import com.drarara.stuwork.duty.schedule.batch.IBatchScheduling;

import java.util.Hashtable;

/**
 * 批量排班执行器
 * Hashtable线程安全
 */
public enum BatchSchedulingProcessor {
    INSTANCE;

    private Hashtable<Integer, IBatchScheduling> batchSchedulingProcessors = new Hashtable<>();

    public IBatchScheduling getProcessor(int processKey){
        // Returns null when no strategy was registered under the key.
        return batchSchedulingProcessors.get(processKey);
    }

    public void addToCache(int key,IBatchScheduling value){
        batchSchedulingProcessors.put(key, value);
    }

}
