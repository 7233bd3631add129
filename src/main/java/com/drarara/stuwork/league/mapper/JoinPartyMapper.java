package com.drarara.stuwork.league.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.vo.JoinPartyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 入党管理 Mapper 接口
 *
 */
public interface JoinPartyMapper extends BaseMapper<JoinParty> {

	/**
	 * 自定义分页
	 * @param page
	 * @param joinParty
	 * @return
	 */
	List<JoinPartyVO> selectJoinPartyPage(IPage page, @Param("query") JoinPartyVO joinParty);

}
