/*
 * Service for the honors that cannot be held together with an acquired-honor setting, where each
 * row hangs under that setting's id.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorNotbothUnavail;
import com.drarara.stuwork.honor.vo.HonorNotbothUnavailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉不可兼得设置（不能同时获得） 服务类
 */
public interface IHonorNotbothUnavailService extends BasicService<HonorNotbothUnavail> {

	IPage<HonorNotbothUnavailVO> selectHonorNotbothUnavailPage(IPage<HonorNotbothUnavailVO> page, HonorNotbothUnavailVO honorNotbothUnavail);

	/**
	 * Saves all given rows under the acquired-setting id passed separately.
	 */
	boolean saveAll(List<HonorNotbothUnavail> honorNotbothUnavails, Long honorNotbothAcquiredId);

	/**
	 * Lists the rows that belong to one acquired setting.
	 */
	List<HonorNotbothUnavail> selectUnavailsByParentId(Long honorNotbothAcquiredId);
}
