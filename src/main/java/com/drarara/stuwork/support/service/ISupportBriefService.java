package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.vo.SupportBriefVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 信息速报 服务类
 *
 */
public interface ISupportBriefService extends BasicService<SupportBrief> {

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param supportBrief
	 * @return
	 */
	IPage<SupportBriefVO> selectSupportBriefPage(IPage<SupportBriefVO> page, SupportBriefVO supportBrief);

	/**
	 * 获取列表
	 *
	 * @param supportBrief
	 * @return
	 */
	List<SupportBriefVO> getList(SupportBrief supportBrief);

	/**
	 * 删除
	 *
	 * @return
	 */
	boolean deleteById(Long id);

}
