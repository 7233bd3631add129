/*
 * Manages yearly insurance records per student, with every list, page, count and export query
 * scoped to the calling user through teacherId in the search parameter. Several methods first ask
 * the school calendar client for the current term, throw ServiceException when it is unavailable,
 * and then use its school year. initializeInsureList uses the student list to create not-insured
 * rows for students who lack a live record this year. batchSaveXfzrx later marks chosen rows by id
 * as insured with an amount and remark, and updateXfzrx edits one row's amount and remark. A
 * summary derives the not-insured count from the mapper's totals, and export takes an optional id
 * list.
 */
package com.drarara.stuwork.insurance.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.insurance.constant.CommonConstant;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceXfzrx;
import com.drarara.stuwork.insurance.excel.template.XfzrxExportTemplate;
import com.drarara.stuwork.insurance.mapper.StuworkInsuranceXfzrxMapper;
import com.drarara.stuwork.insurance.param.save.SaveXfzrxParam;
import com.drarara.stuwork.insurance.param.search.SearchXfzrxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceXfzrxService;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceXfzrxVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Uses the MyBatis-Plus ServiceImpl helpers count, saveBatch and saveOrUpdateBatch alongside the
 * custom mapper queries below.
 */
@Slf4j
@Service
@AllArgsConstructor
public class StuworkInsuranceXfzrxServiceImpl extends ServiceImpl<StuworkInsuranceXfzrxMapper, StuworkInsuranceXfzrx> implements IStuworkInsuranceXfzrxService {

    /**
     * Injected by the Lombok constructor; every call to it asks for the current term.
     */
    private ISchoolCalendarClient schoolCalendarClient;

    @Override
    public IPage<StuworkInsuranceXfzrxVO> selectPage(IPage page , SearchXfzrxParam param) {
        Long userId = AuthUtil.getUserId();
        // Hutool throws IllegalArgumentException here when no user id is available, before the
        // param is changed.
        Assert.notNull(userId, "未获取到当前用户的id");
        // Replaces any teacherId the caller supplied with the current user's id.
        param.setTeacherId(userId);

        return baseMapper.selectPage(page, param);
    }

    @Override
    public List<StuworkInsuranceXfzrxVO> selectList(SearchXfzrxParam param) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Applies the same scoping as selectPage, but without paging.
        param.setTeacherId(userId);

        return baseMapper.selectList(param);
    }

    @Override
    public List<StuworkInsuranceXfzrxVO> selectStudentList(SearchXfzrxParam param) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // The current term's school year overrides the param's schoolYear below.
        R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();

        // A failed call and an empty payload both throw, so the mapper is never queried with a
        // missing school year.
        if (schoolCalendarR.isSuccess() && schoolCalendarR.getData() != null)
        {
            SchoolCalendar schoolCalendar = schoolCalendarR.getData();
            param.setTeacherId(userId);
            param.setSchoolYear(schoolCalendar.getSchoolYear());

            return baseMapper.selectStudentList(param);
        }else
        {
            throw new ServiceException("获取学期数据失败");
        }
    }

    /**
     * Transactional, so the duplicate count and the insert share one transaction.
     */
    @Override
    @Transactional
    public R saveXfzrx(StuworkInsuranceXfzrxVO stuworkInsuranceXfzrxVO) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Only non-deleted rows for this student and year block the add.
        int count = count(Wrappers.<StuworkInsuranceXfzrx>lambdaQuery()
                .eq(StuworkInsuranceXfzrx::getStudentId, stuworkInsuranceXfzrxVO.getStudentId())
                .eq(StuworkInsuranceXfzrx::getInsureSchoolYear, stuworkInsuranceXfzrxVO.getInsureSchoolYear())
                .eq(StuworkInsuranceXfzrx::getIsDeleted, 0));
        if (count > 0)
        {
            // A duplicate is returned as a failed R, so nothing is written.
            return R.fail("该学生该学年已经参保，无需重复参保");
        }

        StuworkInsuranceXfzrx stuworkInsuranceXfzrx = new StuworkInsuranceXfzrx();
        BeanUtil.copy(stuworkInsuranceXfzrxVO, stuworkInsuranceXfzrx);
        // Clearing the copied id makes insert create a new row. Unlike the batch paths, status is
        // left as copied from the VO.
        stuworkInsuranceXfzrx.setId(null);
        stuworkInsuranceXfzrx.setCreateUser(userId);
        stuworkInsuranceXfzrx.setCreateTime(DateUtil.now());
        stuworkInsuranceXfzrx.setIsDeleted(0);
        stuworkInsuranceXfzrx.setTenantId("000000");
        baseMapper.insert(stuworkInsuranceXfzrx);
        return R.success("操作成功");
    }

    /**
     * Writes only amount, remark and the update stamps to the row with the VO's id. The other
     * entity fields stay null, and MyBatis-Plus by default leaves null fields out of the update.
     * Returns true whatever updateById reports.
     */
    @Override
    @Transactional
    public boolean updateXfzrx(StuworkInsuranceXfzrxVO stuworkInsuranceXfzrxVO) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        StuworkInsuranceXfzrx stuworkInsuranceXfzrx = new StuworkInsuranceXfzrx();
        stuworkInsuranceXfzrx.setId(stuworkInsuranceXfzrxVO.getId());
        stuworkInsuranceXfzrx.setInsureAmount(stuworkInsuranceXfzrxVO.getInsureAmount());
        stuworkInsuranceXfzrx.setRemark(stuworkInsuranceXfzrxVO.getRemark());
        stuworkInsuranceXfzrx.setUpdateUser(userId);
        stuworkInsuranceXfzrx.setUpdateTime(DateUtil.now());
        baseMapper.updateById(stuworkInsuranceXfzrx);
        return Boolean.TRUE;
    }

    /**
     * Creates placeholder rows for the current school year. Listed students with no live record
     * for that year get a row with status not insured, which batchSaveXfzrx can later mark as
     * insured by id.
     */
    @Override
    @Transactional
    public boolean initializeInsureList() {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();

        if (schoolCalendarR.isSuccess() && schoolCalendarR.getData() != null)
        {
            SchoolCalendar schoolCalendar = schoolCalendarR.getData();
            SearchXfzrxParam param = new SearchXfzrxParam();
            param.setTeacherId(userId);
            param.setSchoolYear(schoolCalendar.getSchoolYear());
            // selectStudentList calls the calendar client again and sets the same teacher and
            // school year itself.
            List<StuworkInsuranceXfzrxVO> stuworkInsuranceXfzrxVOList = selectStudentList(param);

            if (stuworkInsuranceXfzrxVOList.size() > 0)
            {
                List<StuworkInsuranceXfzrx> stuworkInsuranceXfzrxList = new ArrayList<>(stuworkInsuranceXfzrxVOList.size());
                for (StuworkInsuranceXfzrxVO stuworkInsuranceXfzrxVO : stuworkInsuranceXfzrxVOList)
                {
                    // Runs one count query per student. For example, 30 listed students of whom 25
                    // already have a live row for the year produce 5 new rows.
                    int count = count(Wrappers.<StuworkInsuranceXfzrx>lambdaQuery()
                            .eq(StuworkInsuranceXfzrx::getStudentId, stuworkInsuranceXfzrxVO.getStudentId())
                            .eq(StuworkInsuranceXfzrx::getInsureSchoolYear, schoolCalendar.getSchoolYear())
                            .eq(StuworkInsuranceXfzrx::getIsDeleted, 0));

                    if (count == 0)
                    {
                        StuworkInsuranceXfzrx stuworkInsuranceXfzrx = new StuworkInsuranceXfzrx();
                        stuworkInsuranceXfzrx.setId(null);
                        stuworkInsuranceXfzrx.setStudentId(stuworkInsuranceXfzrxVO.getStudentId());
                        stuworkInsuranceXfzrx.setInsureSchoolYear(schoolCalendar.getSchoolYear());
                        stuworkInsuranceXfzrx.setStatus(CommonConstant.IS_NOT_INSURE);
                        stuworkInsuranceXfzrx.setCreateUser(userId);
                        stuworkInsuranceXfzrx.setCreateTime(DateUtil.now());
                        stuworkInsuranceXfzrx.setIsDeleted(0);
                        stuworkInsuranceXfzrx.setTenantId("000000");

                        stuworkInsuranceXfzrxList.add(stuworkInsuranceXfzrx);
                    }
                }
                // When every student already has a row, the list is empty and saveBatch has
                // nothing to insert.
                saveBatch(stuworkInsuranceXfzrxList);
            }

            // Returns true both when rows were added and when the student list was empty.
            return Boolean.TRUE;
        }else
        {
            throw new ServiceException("获取学期数据失败");
        }
    }

    /**
     * Gives every listed id the same school year, amount and remark, and sets status to insured.
     * The ids come from the param's ids string; if none are parsed, the write is skipped and the
     * method still returns true.
     */
    @Override
    @Transactional
    public boolean batchSaveXfzrx(SaveXfzrxParam param) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        List<Long> idList = Func.toLongList(param.getIds());
        if (idList.size() > 0)
        {
            List<StuworkInsuranceXfzrx> stuworkInsuranceXfzrxList = new ArrayList<>(idList.size());
            for (Long id : idList)
            {
                StuworkInsuranceXfzrx stuworkInsuranceXfzrx = new StuworkInsuranceXfzrx();
                // Each entity carries an id, so saveOrUpdateBatch updates the row it finds by that
                // id and inserts one otherwise. Fields left null here are not overwritten by
                // default.
                stuworkInsuranceXfzrx.setId(id);
                stuworkInsuranceXfzrx.setInsureSchoolYear(param.getInsureSchoolYear());
                stuworkInsuranceXfzrx.setInsureAmount(param.getInsureAmount());
                stuworkInsuranceXfzrx.setRemark(param.getRemark());
                stuworkInsuranceXfzrx.setStatus(CommonConstant.IS_INSURE);
                stuworkInsuranceXfzrx.setUpdateUser(userId);
                stuworkInsuranceXfzrx.setUpdateTime(DateUtil.now());
                stuworkInsuranceXfzrxList.add(stuworkInsuranceXfzrx);
            }
            saveOrUpdateBatch(stuworkInsuranceXfzrxList);
        }

        return Boolean.TRUE;
    }

    @Override
    public StuworkInsuranceXfzrxVO getDetail(Long id) {
        // A plain lookup by id, with no user scoping and no term check.
        return baseMapper.getDetail(id);
    }

    @Override
    public InsureStudentNumberVO getInsureStudentNumber(SearchXfzrxParam param) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();

        if (schoolCalendarR.isSuccess() && schoolCalendarR.getData() != null)
        {
            SchoolCalendar schoolCalendar = schoolCalendarR.getData();
            param.setTeacherId(userId);
            param.setSchoolYear(schoolCalendar.getSchoolYear());
            // The mapper supplies totalCount and insureCount for the current teacher and year.
            InsureStudentNumberVO insureStudentNumberVO =  baseMapper.getInsureStudentNumber(param);
            // The not-insured count is the difference. For example, a total of 40 and 32 insured
            // give 8.
            Integer notInsureCount = insureStudentNumberVO.getTotalCount() - insureStudentNumberVO.getInsureCount();
            insureStudentNumberVO.setNotInsureCount(notInsureCount);
            return insureStudentNumberVO;
        }else
        {
            throw new ServiceException("获取学期数据失败");
        }
    }

    @Override
    public List<XfzrxExportTemplate> getExportData(SearchXfzrxParam param) {
        List<Long> idList = new ArrayList<>();
        // A blank ids string leaves an empty list rather than null for the mapper.
        if (StringUtil.isNotBlank(param.getIds()))
        {
            idList = Func.toLongList(param.getIds());
        }

        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Applies the same teacher scoping as the other queries, after the ids are parsed.
        param.setTeacherId(userId);

        return baseMapper.getExportData(idList, param);
    }
}
