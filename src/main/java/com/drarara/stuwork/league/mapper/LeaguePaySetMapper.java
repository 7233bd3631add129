package com.drarara.stuwork.league.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.vo.LeaguePaySetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 团费设置 Mapper 接口
 *
 */
public interface LeaguePaySetMapper extends BaseMapper<LeaguePaySet> {

	/**
	 * 自定义分页
	 * @param page
	 * @param leaguePaySet
	 * @return
	 */
	List<LeaguePaySetVO> selectLeaguePaySetPage(IPage page, @Param("query") LeaguePaySetVO leaguePaySet);

}
