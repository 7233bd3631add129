/*
 * MyBatis-Plus mapper for join-party detail rows: basic CRUD comes from BaseMapper, and two custom
 * queries bind their filter object under the name query, so mapped statements read its fields as
 * query.xxx.
 */
package com.drarara.stuwork.league.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.vo.JoinPartyDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 入党管理明细 Mapper 接口
 *
 */
public interface JoinPartyDetailMapper extends BaseMapper<JoinPartyDetail> {

	/**
	 * 自定义分页
	 * @param page
	 * @param joinPartyDetail
	 * @return
	 */
	List<JoinPartyDetailVO> selectJoinPartyDetailPage(IPage page, @Param("query") JoinPartyDetailVO joinPartyDetail);

	/**
	 * Takes the same filter as the paged query but no IPage argument, so every matching row is
	 * returned in one list.
	 */
	List<JoinPartyDetailVO> getList(@Param("query") JoinPartyDetailVO query);
}
