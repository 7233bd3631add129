/*
 * Declares the service contract for exam tables. It covers paged listing, removal of several
 * tables, usable-template lookup by table id, table lists by student, by current user, or by batch
 * and exam mode, and copying one table.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.vo.TeamExamTableVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 *
 * 
 * 
 */
public interface ITeamExamTableService extends BasicService<TeamExamTable> {

    /**
     * 自定义分页，查询所有表格
     *
     * @param page
     * @param examTableVO
     * @return
     */
    IPage<TeamExamTableVO> selectTeamExamTablePage(IPage<TeamExamTableVO> page, TeamExamTableVO examTableVO);

    /**
     * 删除多张表格
     * @param ids
     * @return
     */
    R removeExamTables(List<Long> ids);

    /**
     * 获取可用的模板列表供创建考核选择
     * @return
     */
    List<TeamExamTable> getUsableTableList(String tableId);

    /**
     * 根据学生对象获取可用的考核表格
     * @return
     */
    R getTableListByStudent();

    /**
     * Takes no parameter; unlike the raw R from getTableListByStudent, the result is typed as a
     * list of TeamExamTableVO.
     */
    R<List<TeamExamTableVO>> getTableListBySelf();

    /**
     * Returns plain entities, not an R wrapper, keyed by a batch id and an exam mode string.
     */
    List<TeamExamTable> getTableListByBatchAndMode(Long batchId, String examMode);

    /**
     * Copies the table with the given id, with the outcome wrapped in R.
     */
    R copyTable(Long id);
}
