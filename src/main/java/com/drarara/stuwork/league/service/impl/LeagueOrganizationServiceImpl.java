/*
 * Handles league organization records: single-record detail lookups, filtered paged listings for
 * general and branch organizations, batch duty setting and state confirmation for branches, and
 * Excel import of archive numbers. The detail lookups reuse the mapper's page queries with an
 * id-only filter and a null page, then take the first row. Listing and batch methods wrap
 * non-blank search text in SQL LIKE wildcards. They do this on the caller's filter object,
 * changing it in place. The batch and import methods turn query rows into entities, split them
 * into a save list and an update list, and write saves before updates.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.excel.template.LeagueGeneralTemplate;
import com.drarara.stuwork.league.mapper.LeagueOrganizationMapper;
import com.drarara.stuwork.league.service.ILeagueOrganizationService;
import com.drarara.stuwork.league.vo.LeagueOrganizationVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生团组织 服务层接口实现类
 */
@Service
public class LeagueOrganizationServiceImpl extends BasicServiceImpl<LeagueOrganizationMapper, LeagueOrganization> implements ILeagueOrganizationService {

    @Override
    public LeagueOrganizationVO leagueGeneralDetail(Long id) {
        // A filter holding only the id turns the general page query into a single-record lookup;
        // the mapper gets null instead of a page object.
        LeagueOrganizationVO query = new LeagueOrganizationVO();
        query.setId(id);
        List<LeagueOrganizationVO> leagueOrganizationVOList = baseMapper.selectLeagueGeneralPage(null, query);

        LeagueOrganizationVO leagueOrganizationVO = null;
        // Returns null when nothing matches; when several rows match, only the first in mapper
        // order is returned.
        if (leagueOrganizationVOList != null && !leagueOrganizationVOList.isEmpty()) {
            leagueOrganizationVO = leagueOrganizationVOList.get(0);
        }
        return leagueOrganizationVO;
    }

    @Override
    public IPage<LeagueOrganizationVO> selectLeagueGeneralPage(IPage<LeagueOrganizationVO> page, LeagueOrganizationVO leagueOrganization) {
        // For example, a key of abc becomes %abc% for a LIKE match; a blank or null key is left
        // unchanged.
        if (StrUtil.isNotBlank(leagueOrganization.getQueryKey())) {
            leagueOrganization.setQueryKey("%" + leagueOrganization.getQueryKey() + "%");
        }
        // The mapper reads the page and filter, and setRecords puts its list onto the same page
        // object that is returned.
        return page.setRecords(baseMapper.selectLeagueGeneralPage(page, leagueOrganization));
    }

    @Override
    public LeagueOrganizationVO leagueBranchDetail(Long id) {
        // Works like the general detail lookup but reads through the branch query.
        LeagueOrganizationVO query = new LeagueOrganizationVO();
        query.setId(id);
        List<LeagueOrganizationVO> leagueOrganizationVOList = baseMapper.selectLeagueBranchPage(null, query);

        LeagueOrganizationVO leagueOrganizationVO = null;
        if (leagueOrganizationVOList != null && !leagueOrganizationVOList.isEmpty()) {
            leagueOrganizationVO = leagueOrganizationVOList.get(0);
        }
        return leagueOrganizationVO;
    }

    @Override
    public IPage<LeagueOrganizationVO> selectLeagueBranchPage(IPage<LeagueOrganizationVO> page, LeagueOrganizationVO leagueOrganization) {
        // Same wildcard wrapping as the general listing; only the search key is wrapped here, not
        // the league name.
        if (StrUtil.isNotBlank(leagueOrganization.getQueryKey())) {
            leagueOrganization.setQueryKey("%" + leagueOrganization.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectLeagueBranchPage(page, leagueOrganization));
    }

    /**
     * 批量设置团支部
     *
     * @param leagueOrganization
     * @return
     */
    @Override
    public R batchSet(LeagueOrganizationVO leagueOrganization) {
        int cntTotal = 0;
        int cntFail = 0;
        String failMsg = "";

        // The user's id and tenant are read for every matched row, so a user must be present
        // whenever the filter matches anything.
        BladeUser currentUser = SecureUtil.getUser();
        // 页面查询条件
        if (StrUtil.isNotBlank(leagueOrganization.getQueryKey())) {
            leagueOrganization.setQueryKey("%" + leagueOrganization.getQueryKey() + "%");
        }
        // The league name filter is also turned into a LIKE pattern, e.g. abc becomes %abc%.
        if (StrUtil.isNotBlank(leagueOrganization.getLeagueName())) {
            leagueOrganization.setLeagueName("%" + leagueOrganization.getLeagueName() + "%");
        }

        // With a null page the query is not limited to one page, so the batch covers every branch
        // the filter matches.
        List<LeagueOrganizationVO> leagueOrganizationVOList = baseMapper.selectLeagueBranchPage(null, leagueOrganization);
        if (leagueOrganizationVOList != null && !leagueOrganizationVOList.isEmpty()) {
            cntTotal = leagueOrganizationVOList.size();
            // 用于批量插入新的团支部
            List<LeagueOrganization> leagueOrganizationList_save = new ArrayList<>();
            // 用于批量更新已存在的团支部
            List<LeagueOrganization> leagueOrganizationList_update = new ArrayList<>();

            leagueOrganizationVOList.forEach(vo -> {
                // A row without an id becomes a new record keyed by its organizationId, taking
                // both type and duty from the request. A row with an id keeps its own type and
                // only gets the new duty plus update audit fields.
                if (Func.isEmpty(vo.getId())) {
                    LeagueOrganization entity = new LeagueOrganization();
                    entity.setOrganizationId(vo.getOrganizationId());
                    entity.setType(leagueOrganization.getType());
                    entity.setDuty(leagueOrganization.getDuty());
                    entity.setCreateUser(currentUser.getUserId());
                    entity.setCreateTime(DateUtil.now());
                    entity.setTenantId(currentUser.getTenantId());
                    entity.setIsDeleted(0);

                    leagueOrganizationList_save.add(entity);
                } else {
                    // BeanUtil.copy maps the VO's fields onto an entity, carrying the id that
                    // updateBatchById matches on.
                    LeagueOrganization copy = BeanUtil.copy(vo, LeagueOrganization.class);
                    copy.setDuty(leagueOrganization.getDuty());
                    copy.setUpdateUser(currentUser.getUserId());
                    copy.setUpdateTime(DateUtil.now());

                    leagueOrganizationList_update.add(copy);
                }
            });

            if (!leagueOrganizationList_save.isEmpty()) {
                // Failures are counted per batch: a false result marks every row in that batch as
                // failed. For example, 3 new and 5 existing rows with a failed save and a good
                // update give a total of 8 and 3 failures.
                boolean saveBatch = this.saveBatch(leagueOrganizationList_save);
                if (!saveBatch) {
                    cntFail = cntFail + leagueOrganizationList_save.size();
                }
            }

            if (!leagueOrganizationList_update.isEmpty()) {
                boolean updateBatch = this.updateBatchById(leagueOrganizationList_update);
                if (!updateBatch) {
                    cntFail = cntFail + leagueOrganizationList_update.size();
                }
            }

            // The hint suffix is added only when at least one batch failed.
            if (cntFail > 0) {
                failMsg = "(可进行单个设置)";
            }
        }
        // The result is always a success R, and failures show only in the message text; when
        // nothing matches, both counts are 0.
        return R.success(StrUtil.format("操作成功，当前选择团支部{}个，设置失败{}个 {}", cntTotal, cntFail, failMsg));
    }

    @Override
    public R checkApprove(LeagueOrganizationVO leagueOrganization) {
        int cntTotal = 0;
        int cntFail = 0;

        BladeUser currentUser = SecureUtil.getUser();
        // 页面查询条件
        if (StrUtil.isNotBlank(leagueOrganization.getQueryKey())) {
            leagueOrganization.setQueryKey("%" + leagueOrganization.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(leagueOrganization.getLeagueName())) {
            leagueOrganization.setLeagueName("%" + leagueOrganization.getLeagueName() + "%");
        }
        // 只查询状态为1的团支部，确认后置为2
        leagueOrganization.setState("1");
        // Because state was forced to 1 just above, only unconfirmed branches that match the
        // filter are fetched, unpaged, and each copy is switched to state 2.
        List<LeagueOrganizationVO> leagueOrganizationBranchOList = this.baseMapper.selectLeagueBranchPage(null, leagueOrganization);
        if (leagueOrganizationBranchOList != null && !leagueOrganizationBranchOList.isEmpty()) {
            cntTotal = leagueOrganizationBranchOList.size();
            List<LeagueOrganization> leagueOrganizationList = new ArrayList<>();
            for (LeagueOrganizationVO vo : leagueOrganizationBranchOList) {
                LeagueOrganization copy = BeanUtil.copy(vo, LeagueOrganization.class);
                copy.setState("2");
                copy.setUpdateUser(currentUser.getUserId());
                copy.setUpdateTime(DateUtil.now());

                leagueOrganizationList.add(copy);
            }

            // All rows go in one batch, so a false result counts every row as failed; for example,
            // 4 matched rows would report 4 selected and 4 failed.
            boolean updateBatch = this.updateBatchById(leagueOrganizationList);
            if (!updateBatch) {
                cntFail = cntTotal;
            }
        }
        return R.success(StrUtil.format("操作成功，当前选择团支部{}个，确认失败{}个", cntTotal, cntFail));
    }

    @Override
    public List<LeagueGeneralTemplate> getLeagueGeneralExcelImportHelp() {
        // The help list holds exactly one empty template object.
        List<LeagueGeneralTemplate> list = new ArrayList<>();
        LeagueGeneralTemplate template = new LeagueGeneralTemplate();
        list.add(template);
        return list;
    }

    @Override
    @Transactional
    public boolean importExcel(List<LeagueGeneralTemplate> successList, BladeUser user) {
        // Null or empty input returns false. Otherwise true is returned once the batches have been
        // issued, whatever saveBatch or updateBatchById report.
        if (successList != null && !successList.isEmpty()) {
            //用于批量插入新保存
            List<LeagueOrganization> leagueGeneralList_save = new ArrayList<>();
            //用于批量更新已存在的团组织
            List<LeagueOrganization> leagueGeneralList_update = new ArrayList<>();

            successList.stream().forEach(
                template -> {
                    // Runs one query per sheet row, matching the template's classId against
                    // organizationId; MyBatis-Plus getOne with a wrapper throws when more than one
                    // record matches.
                    LeagueOrganization leagueOrganization = this.getOne(Wrappers.<LeagueOrganization>lambdaQuery()
                        .eq(LeagueOrganization::getOrganizationId, template.getClassId()));

                    // An existing record only gets the new archive number and update audit fields.
                    // Otherwise a new record is built with organizationId and archive number but
                    // no type. Two sheet rows with the same unsaved classId both land in the save
                    // list.
                    if (leagueOrganization != null) {
                        leagueOrganization.setArchiveNumber(template.getArchiveNumber());

                        leagueOrganization.setUpdateUser(user.getUserId());
                        leagueOrganization.setUpdateTime(DateUtil.now());

                        leagueGeneralList_update.add(leagueOrganization);
                    } else {
                        LeagueOrganization entity = new LeagueOrganization();
                        entity.setOrganizationId(template.getClassId());
                        entity.setArchiveNumber(template.getArchiveNumber());

                        entity.setCreateUser(user.getUserId());
                        entity.setCreateTime(DateUtil.now());
                        entity.setTenantId(user.getTenantId());
                        entity.setIsDeleted(0);

                        leagueGeneralList_save.add(entity);
                    }
                }
            );
            // Under @Transactional, a runtime exception from either batch rolls back both.
            if (CollectionUtil.isNotEmpty(leagueGeneralList_save)) {
                this.saveBatch(leagueGeneralList_save);
            }
            if (CollectionUtil.isNotEmpty(leagueGeneralList_update)) {
                this.updateBatchById(leagueGeneralList_update);
            }
            return Boolean.TRUE;
        }
        return false;
    }
}
