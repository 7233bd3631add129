package com.drarara.stuwork.league.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeaguePayFee;
import com.drarara.stuwork.league.vo.LeaguePayFeeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 团费管理 Mapper 接口
 *
 */
public interface LeaguePayFeeMapper extends BaseMapper<LeaguePayFee> {

	/**
	 * 自定义分页
	 * @param page
	 * @param leaguePayFee
	 * @return
	 */
	List<LeaguePayFeeVO> selectLeaguePayFeePage(IPage page, @Param("query")LeaguePayFeeVO leaguePayFee);


	/**
	 * 获得团费收取条件
	 *
	 * @param leaguePayFee
	 * @return LeaguePayFeeVO
	 */
	LeaguePayFeeVO getPayCondition(@Param("query")LeaguePayFeeVO leaguePayFee);

	/**
	 * 获得这次未收团费的学生
	 *
	 * @param leaguePayFee
	 * @return List
	 */
	List<Long> getNotPayStudentId(@Param("query")LeaguePayFeeVO leaguePayFee);
}
