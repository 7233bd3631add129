package com.drarara.stuwork.league.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.vo.JoinPartyDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 入党管理明细 服务类
 *
 */
public interface IJoinPartyDetailService extends IService<JoinPartyDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param joinPartyDetail
	 * @return
	 */
	IPage<JoinPartyDetailVO> selectJoinPartyDetailPage(IPage<JoinPartyDetailVO> page, JoinPartyDetailVO joinPartyDetail);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 获得列表
	 *
	 * @param joinPartyDetail
	 * @return List
	 */
	List<JoinPartyDetailVO> getList(JoinPartyDetailVO joinPartyDetail);
}
