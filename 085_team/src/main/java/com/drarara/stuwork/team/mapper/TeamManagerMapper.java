package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamManager;

import java.util.Collection;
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

	Integer deleteByUserId(@Param("userIdColl") Collection<Long> userIdColl);
}
