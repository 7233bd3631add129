/*
 * MyBatis-Plus mapper for league member rows: BaseMapper supplies basic CRUD, and the paged and
 * unpaged custom queries both expose their filter VO to mapped statements under the parameter name
 * query.
 */
package com.drarara.stuwork.league.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeagueMember;
import com.drarara.stuwork.league.vo.LeagueMemberVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 团员信息管理 Mapper 接口
 *
 */
public interface LeagueMemberMapper extends BaseMapper<LeagueMember> {

	/**
	 * 自定义分页
	 * @param page
	 * @param leagueMember
	 * @return
	 */
	List<LeagueMemberVO> selectLeagueMemberPage(IPage page, @Param("query") LeagueMemberVO leagueMember);

	/**
	 * Has no IPage argument, so results are not split into pages; all rows matching the filter
	 * come back together.
	 */
	List<LeagueMemberVO> getList(@Param("query") LeagueMemberVO query);

}
