/*
 * Reads and writes work-study settings. Most are kept as code/value rows in the base property
 * table; the on-duty post limit is a system parameter, read through ParamCache and saved through
 * ISysClient. Each getter looks rows up with selectByCode and turns their string values into a
 * view object, and detail calls the three getters and joins their results. saveBaseProp validates
 * each group of the incoming configuration, loads the matching rows and overwrites their values.
 * It then writes them together by id at the end, while department hours are replaced through
 * IWorkstudyDeptHoursService.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.WorkstudyBaseProp;
import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.mapper.WorkstudyBasePropMapper;
import com.drarara.stuwork.support.service.IWorkstudyBasePropService;
import com.drarara.stuwork.support.service.IWorkstudyDeptHoursService;
import com.drarara.stuwork.support.vo.WorkstudyAllocateWorkhoursPropVO;
import com.drarara.stuwork.support.vo.WorkstudyBaseCfgVO;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;
import com.drarara.stuwork.support.vo.WorkstudyPostApplyPropVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentOndutyPropVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class WorkstudyBasePropServiceImpl extends BasicServiceImpl<WorkstudyBasePropMapper, WorkstudyBaseProp> implements IWorkstudyBasePropService {

    /**
     * Source of the department hours tree on read, and the table that saveBaseProp clears and
     * refills.
     */
    private IWorkstudyDeptHoursService workstudyDeptHoursService;
    /**
     * Remote system client, used here only to save the post-count limit as a system parameter.
     */
    private ISysClient sysClient;


    /**
     * Equality match on the prop code through selectOne, so it expects at most one row per code;
     * every code read in this class except the two window dates must have a row.
     */
    @Override
    public WorkstudyBaseProp selectByCode(String code) {
        return this.getBaseMapper().selectOne(Wrappers.<WorkstudyBaseProp>lambdaQuery().eq(WorkstudyBaseProp::getPropCode, code));
    }

    /**
     * Returns the canApply flag from getPostApplyProp, which that method sets to true only when
     * the allow flag is "1" and either the time type is "1" or now falls inside the saved window.
     */
    @Override
    public boolean canApplyPost() {
        WorkstudyPostApplyPropVO postApplyPropVO = getPostApplyProp();
        Boolean canApply = postApplyPropVO.getCanApply();
        return canApply;
    }

    @Override
    public WorkstudyPostApplyPropVO getPostApplyProp() {
        WorkstudyPostApplyPropVO postApplyProp = new WorkstudyPostApplyPropVO();
        WorkstudyBaseProp allowPostApplyDB = selectByCode("allow_post_apply");
        postApplyProp.setAllowPostApply(allowPostApplyDB.getPropValue());
        WorkstudyBaseProp postApplyTimeTypeDB = selectByCode("post_apply_time_type");
        postApplyProp.setPostApplyTimeType(postApplyTimeTypeDB.getPropValue());
        if (StringUtil.equals("1", postApplyProp.getAllowPostApply())
                && StringUtil.equals("1", postApplyProp.getPostApplyTimeType())) {
            postApplyProp.setCanApply(true);
        }
        // 读取自定义起止时间
        WorkstudyBaseProp postApplyTimeStartDB = selectByCode("post_apply_time_start");
        // The window dates are read whatever the time type, so the returned object shows the saved
        // window even when it is not in force; a missing or blank row leaves that date null.
        if (postApplyTimeStartDB != null && StringUtil.isNotBlank(postApplyTimeStartDB.getPropValue())) {
            // The value is stored as a yyyy-MM-dd day; padding it with 00:00:00 makes the window
            // start at the beginning of that day.
            Date start = DateUtil.parse(postApplyTimeStartDB.getPropValue() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            postApplyProp.setPostApplyTimeStart(start);
        }
        WorkstudyBaseProp postApplyTimeEndDB = selectByCode("post_apply_time_end");
        if (postApplyTimeEndDB != null && StringUtil.isNotBlank(postApplyTimeEndDB.getPropValue())) {
            // Padding with 23:59:59 counts the whole last day, e.g. an end value of day D keeps
            // the window open until the last second of D.
            Date end = DateUtil.parse(postApplyTimeEndDB.getPropValue() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
            postApplyProp.setPostApplyTimeEnd(end);
        }
        // 如果是自定义时间的
        if (StringUtil.equals("1", postApplyProp.getAllowPostApply())
                && StringUtil.equals("2", postApplyProp.getPostApplyTimeType())) {
            Date now = new Date();
            if (postApplyProp.getPostApplyTimeStart() != null
                    && postApplyProp.getPostApplyTimeEnd() != null) {
                // 判断当前时间是否在时间段内
                if (postApplyProp.getPostApplyTimeStart().before(now) && postApplyProp.getPostApplyTimeEnd().after(now)) {
                    postApplyProp.setCanApply(true);
                }
            }
        }
        return postApplyProp;
    }

    @Override
    public WorkstudyStudentOndutyPropVO getOndutyProp() {
        WorkstudyStudentOndutyPropVO studentOndutyProp = new WorkstudyStudentOndutyPropVO();
        // The post-count limit comes from the cached system parameter, which saveBaseProp writes
        // through sysClient as -1 when no value was sent; parseInt throws on a missing or
        // non-numeric value.
        String maxPostNum = ParamCache.getValue("MAX_WORKSTUDY_POST_NUM");
        studentOndutyProp.setStudentOndutyMax(Integer.parseInt(maxPostNum));
        WorkstudyBaseProp studentWorkthoursMaxDB = selectByCode("student_workhours_max");
        // The hours limit lives in the student_workhours_max row and is parsed the same way.
        studentOndutyProp.setStudentWorkhoursMax(Integer.parseInt(studentWorkthoursMaxDB.getPropValue()));
        return studentOndutyProp;
    }

    @Override
    public WorkstudyAllocateWorkhoursPropVO getAllocateWorkhoursProp(Boolean withDeptDetai) {
        WorkstudyAllocateWorkhoursPropVO allocateWorkhoursProp = new WorkstudyAllocateWorkhoursPropVO();
        WorkstudyBaseProp allowAllocateWorkhoursDB = selectByCode("allow_allocate_workhours");
        allocateWorkhoursProp.setAllowAllocateWorkhours(allowAllocateWorkhoursDB.getPropValue());
        // withDeptDetai is unboxed, so callers must pass a non-null flag; detail passes true.
        if (withDeptDetai) {
            // A null tenant is passed straight on to the mapper's tree query, and the result comes
            // back grouped under dwlbm category roots.
            List<WorkstudyDeptHoursVO> deptHours = workstudyDeptHoursService.tree(null);
            allocateWorkhoursProp.setDeptAllocateWorkhoursDetail(deptHours);
        }
        return allocateWorkhoursProp;
    }

    @Override
    public WorkstudyBaseCfgVO detail() {
        WorkstudyPostApplyPropVO postApplyProp = getPostApplyProp();
        WorkstudyStudentOndutyPropVO studentOndutyProp = getOndutyProp();
        WorkstudyAllocateWorkhoursPropVO allocateWorkhoursProp = getAllocateWorkhoursProp(true);

        WorkstudyBaseCfgVO vo = new WorkstudyBaseCfgVO();
        vo.setPostApplyPropVO(postApplyProp);
        vo.setStudentOndutyPropVO(studentOndutyProp);
        vo.setAllocateWorkhoursPropVO(allocateWorkhoursProp);
        return vo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveBaseProp(WorkstudyBaseCfgVO propVO) {
        SecureUtil.getUser();
        List<WorkstudyBaseProp> updateList = new ArrayList<>();

        // 保存岗位申请配置
        WorkstudyPostApplyPropVO postApply = propVO.getPostApplyPropVO();
        if (postApply == null) {
            throw new ServiceException("岗位申请参数不能为空");
        }
        if (!StringUtil.equals("1", postApply.getAllowPostApply())
                && !StringUtil.equals("0", postApply.getAllowPostApply())) {
            throw new ServiceException("是否开启岗位申请配置有误");
        }
        WorkstudyBaseProp allowPostApplyDB = selectByCode("allow_post_apply");
        allowPostApplyDB.setPropValue(postApply.getAllowPostApply());
        updateList.add(allowPostApplyDB);
        // The time type and window rows are touched only when applying is allowed; with "0" they
        // keep their stored values.
        if (StringUtil.equals("1", postApply.getAllowPostApply())) {
            WorkstudyBaseProp postApplyTimeTypeDB = selectByCode("post_apply_time_type");
            if (StringUtil.equals("1", postApply.getPostApplyTimeType())) {
                postApplyTimeTypeDB.setPropValue("1");
            } else if (StringUtil.equals("2", postApply.getPostApplyTimeType())) {
                postApplyTimeTypeDB.setPropValue("2");
                // 自定义
                if (postApply.getPostApplyTimeStart() == null || postApply.getPostApplyTimeEnd() == null) {
                    throw new ServiceException("岗位申请自定义起止时间不能为空");
                }
                WorkstudyBaseProp postApplyTimeStartDB = selectByCode("post_apply_time_start");
                WorkstudyBaseProp postApplyTimeEndDB = selectByCode("post_apply_time_end");
                // Only the day is kept here; getPostApplyProp widens it back to the whole day when
                // reading.
                postApplyTimeStartDB.setPropValue(DateUtil.format(postApply.getPostApplyTimeStart(), "yyyy-MM-dd"));
                postApplyTimeEndDB.setPropValue(DateUtil.format(postApply.getPostApplyTimeEnd(), "yyyy-MM-dd"));
                updateList.add(postApplyTimeStartDB);
                updateList.add(postApplyTimeEndDB);
            } else {
                throw new ServiceException("岗位申请时间配置有误");
            }
            updateList.add(postApplyTimeTypeDB);
        }

        // 保存学生在岗限制配置
        WorkstudyStudentOndutyPropVO studentOnduty = propVO.getStudentOndutyPropVO();
        if (studentOnduty == null) {
            throw new ServiceException("学生在岗限制参数不能为空");
        }
        if (studentOnduty.getStudentOndutyMax() == null) {
            studentOnduty.setStudentOndutyMax(-1);
        }
        if (studentOnduty.getStudentWorkhoursMax() == null){
            studentOnduty.setStudentWorkhoursMax(-1);
        }
        // 在岗岗位数上限通过sysClient保存为系统参数
        Param param = new Param();
        param.setParamKey("MAX_WORKSTUDY_POST_NUM");
        param.setParamValue(String.valueOf(studentOnduty.getStudentOndutyMax()));
        // Saved through the remote system client rather than the property table, matching where
        // getOndutyProp reads it from.
        sysClient.saveOrUpdateParam(param);

        WorkstudyBaseProp studentWorkthoursMaxDB = selectByCode("student_workhours_max");
        studentWorkthoursMaxDB.setPropValue(String.valueOf(studentOnduty.getStudentWorkhoursMax()));
        updateList.add(studentWorkthoursMaxDB);

        // 保存工时分配配置
        WorkstudyAllocateWorkhoursPropVO allocateWorkhours = propVO.getAllocateWorkhoursPropVO();
        if (allocateWorkhours == null) {
            throw new ServiceException("工时分配参数不能为空");
        }
        if (!StringUtil.equals("1", allocateWorkhours.getAllowAllocateWorkhours())
                && !StringUtil.equals("2", allocateWorkhours.getAllowAllocateWorkhours())
                && !StringUtil.equals("3", allocateWorkhours.getAllowAllocateWorkhours())
                && !StringUtil.equals("0", allocateWorkhours.getAllowAllocateWorkhours())) {
            throw new ServiceException("是否需要分配工时配置有误");
        }
        WorkstudyBaseProp allowAllocateWorkhoursDB = selectByCode("allow_allocate_workhours");
        allowAllocateWorkhoursDB.setPropValue(allocateWorkhours.getAllowAllocateWorkhours());
        updateList.add(allowAllocateWorkhoursDB);
        // For modes "1" to "3" the department hours are replaced as a whole; for "0" the existing
        // department rows stay.
        if (StringUtil.equals("1", allocateWorkhours.getAllowAllocateWorkhours())
                 || StringUtil.equals("2", allocateWorkhours.getAllowAllocateWorkhours())
                || StringUtil.equals("3", allocateWorkhours.getAllowAllocateWorkhours())) {
            List<WorkstudyDeptHours> deptHours = allocateWorkhours.getDeptAllocateWorkhours();
            // 保存前清除所有分配的工时
            workstudyDeptHoursService.remove(null);
            workstudyDeptHoursService.saveBatch(deptHours);
        }

        // One batch write of all changed property rows; the on-duty post limit is absent from this
        // list because it went to the system parameter.
        this.updateBatchById(updateList);
    }

}
