package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;
import com.drarara.stuwork.support.vo.SubsidyPovertyLevelVO;

import java.util.List;

/**
 * 家庭经济困难等级信息 服务类
 *
 */
public interface ISubsidyPovertyLevelService extends IService<SubsidyPovertyLevel> {

	/**
	 * 批量保存或更新
	 *
	 * @param list
	 * @return
	 */
	boolean saveOrUpdateSubsidyPovertyLevel(List<SubsidyPovertyLevel> list);

	/**
	 * 查询分析咨询困难等级信息列表
	 *
	 * @param povertyLevelVO
	 * @return
	 */
	List<SubsidyPovertyLevel> getList(SubsidyPovertyLevelVO povertyLevelVO);

}
