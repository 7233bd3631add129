package com.drarara.stuwork.league.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.vo.LeaguePaySetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 团费设置 服务类
 *
 */
public interface ILeaguePaySetService extends BasicService<LeaguePaySet> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leaguePaySet
	 * @return
	 */
	IPage<LeaguePaySetVO> selectLeaguePaySetPage(IPage<LeaguePaySetVO> page, LeaguePaySetVO leaguePaySet);

	/**
	 * 删除团费设置
	 *
	 * @param ids
	 * @return R
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 保存或修改交费设置
	 *
	 * @param leaguePaySet
	 * @return boolean
	 */
	boolean saveOrUpdatePaySet(LeaguePaySet leaguePaySet);
}
