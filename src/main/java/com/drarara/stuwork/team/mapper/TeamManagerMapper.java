/*
 * Mapper for TeamManager records keyed by user id. It looks up a user's identity singly or as a
 * map, removes rows by user ids, and runs paged and keyword searches. It also loads one user's
 * info and counts managed classes or departments over a set of users.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

public interface TeamManagerMapper extends BaseMapper<TeamManager> {

	/**
	 * 根据用户id查询身份
	 *
	 * @param userId 用户id
	 * @return String
	 */
	String selectUserType(@Param("userId") Long userId);

	/**
	 * 根据用户id获取用户身份
	 *
	 * @param userIdColl 用户id collection
	 * @return map
	 */
	@MapKey("userId")
	Map<Long, TeamManager> selectUserTypeMap(@Param("userIdColl") Collection<Long> userIdColl);

	@MapKey("userId")
	Map<Long, TeamManager> selectMap(@Param("userIdColl") Collection<Long> userIdColl);

	/**
	 * Takes a whole collection of user ids in one call and returns the affected count.
	 */
	Integer deleteByUserId(@Param("userIdColl") Collection<Long> userIdColl);

	List<TeamManagerVO> queryTeamManagerVOPage(IPage<TeamManagerVO> page, @Param("query") TeamManagerVO teamManager);

	List<TeamManagerVO> queryVOList(@Param("queryKey") String queryKey, @Param("teamIdentity") String teamIdentity);

	TeamManagerVO queryInfo(@Param("userId") Long userId);

	/**
	 * Returns one count across the whole collection, not a count per user.
	 */
	Integer countManagedClassOrDept(@Param("userIdColl") Collection<Long> userIdColl);
}
