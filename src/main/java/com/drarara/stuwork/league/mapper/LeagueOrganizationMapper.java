package com.drarara.stuwork.league.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.vo.LeagueOrganizationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 团组织信息管理 Mapper 接口
 *
 */
public interface LeagueOrganizationMapper extends BaseMapper<LeagueOrganization> {

	/**
	 * 自定义分页总团委-分页
	 * @param page
	 * @param leagueOrganization
	 * @return
	 */
	List<LeagueOrganizationVO> selectLeagueGeneralPage(IPage page, @Param("query") LeagueOrganizationVO leagueOrganization);

	/**
	 * 自定义分页团支部-分页
	 * @param page
	 * @param leagueOrganization
	 * @return
	 */
	List<LeagueOrganizationVO> selectLeagueBranchPage(IPage page, @Param("query") LeagueOrganizationVO leagueOrganization);

	/**
	 * 自定义分页待设置团支部-分页
	 * @param leagueOrganization
	 * @return
	 */
	List<LeagueOrganizationVO> selectNotSetBranchPage(@Param("query") LeagueOrganizationVO leagueOrganization);
}
