/*
 * Backs the league fee setting service with a paged fuzzy search, a batch delete that counts
 * successes and failures per id, and a save-or-update that allows at most one setting per school
 * year. Search goes through the mapper with a LIKE pattern. Deletes and saves use the inherited
 * MyBatis-Plus service methods. A duplicate school year is rejected with a ServiceException before
 * any write.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.mapper.LeaguePaySetMapper;
import com.drarara.stuwork.league.service.ILeaguePaySetService;
import com.drarara.stuwork.league.vo.LeaguePaySetVO;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 团费缴纳设置表 服务实现类
 */
@Service
public class LeaguePaySetServiceImpl extends BasicServiceImpl<LeaguePaySetMapper, LeaguePaySet> implements ILeaguePaySetService {

    @Override
    public IPage<LeaguePaySetVO> selectLeaguePaySetPage(IPage<LeaguePaySetVO> page, LeaguePaySetVO leaguePaySet) {
        // A non-blank key is wrapped as %key% for a SQL LIKE match, so abc becomes %abc%. This
        // overwrites the caller's VO, so passing the same object again would wrap it twice.
        if (StrUtil.isNotBlank(leaguePaySet.getQueryKey())) {
            leaguePaySet.setQueryKey("%"+leaguePaySet.getQueryKey()+"%");
        }
		// The mapper gets the page for its limits, and the rows it returns become the page's
		// records.
		return page.setRecords(baseMapper.selectLeaguePaySetPage(page, leaguePaySet));
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Each id is removed on its own, so one failed delete does not stop the rest. An empty
        // list reports zero deleted and zero failed.
        for (Long id : ids) {
            boolean res = this.deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }

        // The message always carries both counts plus the fixed in-use reason, so three ids with
        // one refused read 删除2条，失败1条.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "团费缴纳设置已被使用，不可删除"));
    }

    /**
     * Deletes one row by id and hands back removeById's boolean, which deleteByIds tallies.
     */
    @Transactional
    boolean deleteById(Long id) {
        return this.removeById(id);
    }

    @Override
    public boolean saveOrUpdatePaySet(LeaguePaySet leaguePaySet) {
        boolean isSuccess;
        // A null or empty id is treated as an insert.
        if (Func.isEmpty(leaguePaySet.getId())) {
            // 如果当前id为空，则为新增数据：要判断本年度是否已经设置过缴费日期了
            int count = this.count(Wrappers.<LeaguePaySet>lambdaQuery()
                    .eq(LeaguePaySet::getSchoolYear, leaguePaySet.getSchoolYear())
            );
            // Any stored row with the same school year blocks the insert.
            if (count > 0) {
                throw new ServiceException("本学年已经设置过缴费日期了,不能重复设置");
            }
            isSuccess = this.save(leaguePaySet);
        } else {
            // 传递了id，则为修改数据：要判断本年度是否已经设置过缴费日期了
            int count = this.count(Wrappers.<LeaguePaySet>lambdaQuery()
                    .eq(LeaguePaySet::getSchoolYear, leaguePaySet.getSchoolYear())
                    .ne(BasicEntity::getId, leaguePaySet.getId())
            );
            // The count leaves out the row's own id, so saving a record with its year unchanged
            // passes, while moving it onto a year another row holds fails.
            if (count > 0) {
                throw new ServiceException("本学年已经设置过缴费日期了,不能重复设置");
            }
            isSuccess = this.updateById(leaguePaySet);
        }

        return isSuccess;
    }
}
