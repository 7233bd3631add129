/*
 * Defines the service for SubsidyFlow records, adding nothing beyond the CRUD inherited from
 * BasicService.
 */
package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.SubsidyFlow;

import org.springblade.core.mp.basic.BasicService;

public interface ISubsidyFlowService extends BasicService<SubsidyFlow> {
}
