package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.SupportLevel;

import java.util.List;

/**
 * 补助等次Service服务接口类
 *
 */
public interface ISupportLevelService extends IService<SupportLevel> {
	/**
	 * 保存或者更新补助等次
	 * @param itemId 项目id
	 * @param count 补助等次的数量
	 * @param levels 补助等次Model
	 * @return boolean
	 */
	boolean saveOrUpdateLevel(Long itemId, String count, List<SupportLevel> levels);

	/**
	 * 根据项目id删除所以补助等次
	 * @param itemId 补助项目id
	 * @return result
	 */
	boolean removeLevelByItemId(Long itemId);

	/**
	 * 根据补助等次id删除对应的补助等次
	 * @param levelId 补助等次id
	 * @return result
	 */
	boolean removeLevelByLevelId(Long levelId);

	/**
	 * 获取补助等次列表
	 * @param itemId 补助项目id
	 * @return List<SupportLevel>
	 */
	List<SupportLevel> getLevelList(Long itemId);
}
