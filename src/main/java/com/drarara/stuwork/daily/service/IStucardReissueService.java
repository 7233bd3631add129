/*
 * Declares the service contract for StucardReissue on top of BasicService. A paged query and an
 * unpaged list both take StucardReissueDTO. getStuCardInfoByNo takes a userId and a String
 * manager_store, while StucardReissueMapper.getStuCardInfoByNo expects department and class id
 * lists.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.vo.StucardInfoVO;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * The page and list methods share one DTO, so both apply the same filters.
 */
public interface IStucardReissueService extends BasicService<StucardReissue> {

	/**
	 * 注册启动页
	 * @param page
	 * @param stucardReissueDTO
	 * @return
	 */
	IPage<StucardReissueVO> selectStucardReissuePage(IPage<StucardReissueVO> page, StucardReissueDTO stucardReissueDTO);

	/**
	 * Description 根据卡号查询学生信息
	 * @param serchKey
	 * @return com.drarara.stuwork.daily.vo.StucardInfoVO
	 */
	StucardInfoVO getStuCardInfoByNo(String serchKey, Long userId, String manager_store);

	/**
	 * 导出
	 * @param stucardReissueDTO
	 * @return
	 */
	List<StucardReissueVO> selectStucardReissueList(StucardReissueDTO stucardReissueDTO);
}
