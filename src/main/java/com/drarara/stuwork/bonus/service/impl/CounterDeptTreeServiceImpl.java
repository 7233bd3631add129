/*
 * Builds the department, major and grade tree of student counts showing how many students a bonus
 * type covers, and school-wide totals. Each node carries two counts: students matching the type's
 * standard conditions, and those also matching the crowd-cover parameters stored for the type. The
 * tree method reads the type's remark and crowd-cover parameters through the mapper. It runs one
 * unrestricted query and, when parameters exist, one restricted query, both returning flat rows.
 * It then folds both row lists into nested view objects by grouping on department, major and
 * grade.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.drarara.stuwork.bonus.mapper.CounterDeptTreeMapper;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.CounterGradeVO;
import com.drarara.stuwork.bonus.vo.CounterMajorVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;
import com.drarara.stuwork.bonus.vo.TempTreeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 奖助学金类型人群覆盖 服务实现类
 */
@Slf4j
@Service
public class CounterDeptTreeServiceImpl implements ICounterDeptTreeService {

    @Autowired
    private CounterDeptTreeMapper counterDeptTreeMapper;

    @Override
    public List<CounterDeptVO> getCounterDeptTree(Long teacherId, String bonusTypeId) {
        // Null when the remark is blank; an empty list when the remark holds only blank pieces.
        List<String> sqlCondition = null;
        List<CounterDeptVO> counterDeptList = new ArrayList<>();
        //参数
        List<CrowdCoverParamVO> crowdCoverParamVOS = null;
        // A blank id returns an empty tree before any query, which also keeps Long.valueOf below
        // from receiving a blank string.
        if(StringUtils.isBlank(bonusTypeId)){
            return counterDeptList;
        }

        //标准查询条件
        String remark = counterDeptTreeMapper.getBonusTypeRemark(bonusTypeId);
        if(StringUtils.isNotBlank(remark)){
            // The remark is split on semicolons, so "a=1;;b=2" yields " a=1 " and " b=2 "; empty
            // pieces are skipped and each kept piece gets a space on either side.
            List<String> conditions = Func.toStrList(";",remark);
            if(conditions != null && conditions.size() > 0){
                sqlCondition = new ArrayList<>();
                for(String condition:conditions){
                    if(StringUtils.isNotBlank(condition)){
                        sqlCondition.add(" " + condition + " ");
                    }
                }
            }
        }
        //获取人群参数
        List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus",Long.valueOf(bonusTypeId));
        crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
        long s = System.currentTimeMillis();
        // Null parameters give the unrestricted rows; the logged timing starts just before this
        // query and covers both queries and the tree building.
        List<TempTreeVO> deptTree = counterDeptTreeMapper.getCounterDeptTree(teacherId,sqlCondition,null);
        // With no crowd-cover parameters the restricted list is the same list, so every limit
        // count equals its total count.
        List<TempTreeVO> deptTreeLimit = crowdCoverParamVOS.size() <= 0? deptTree:counterDeptTreeMapper.getCounterDeptTree(teacherId,sqlCondition,crowdCoverParamVOS);

        // Each row is one department, major and grade combination with its user count; groupingBy
        // builds a HashMap, so departments come out in hash order, not query order.
        Map<String,List<TempTreeVO>> groupByDeptId = deptTree.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));
        // Null when the restricted query gave no rows, which sets every department and major limit
        // count to 0.
        Map<String,List<TempTreeVO>> limitGrouped = deptTreeLimit != null && deptTreeLimit.size() > 0? deptTreeLimit.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId)) : null;
        groupByDeptId.forEach((deptId,majorList)->{
            // Only the first row of the department is used, for its name and parent; the break
            // ends the scan so each department appears once.
            for(TempTreeVO tempDept:deptTree){
                if(!tempDept.getDeptId().equals(deptId)){
                    continue;
                }
                CounterDeptVO deptVO = new CounterDeptVO();
                deptVO.setParentId(tempDept.getParentId());
                deptVO.setId(tempDept.getDeptId());
                deptVO.setTitle(tempDept.getDeptName());
                // Example: rows (D,M1,2020,30), (D,M1,2021,20), (D,M2,2020,10) with restricted row
                // (D,M1,2020,12) give D 60/12, M1 50/12, M2 10/0, and under M1 grade 2020 30/12
                // and 2021 20/0.
                int deptUserCount = majorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
                deptVO.setUserCount(deptUserCount);
                List<TempTreeVO> limitMajorList = null;
                if(limitGrouped != null && limitGrouped.keySet().contains(deptId)){
                    limitMajorList = limitGrouped.get(deptId);
                }
                if(limitMajorList != null && limitMajorList.size() > 0){
                    deptVO.setLimitUserCount(limitMajorList.stream().mapToInt(TempTreeVO::getUserCount).sum());
                }else{
                    deptVO.setLimitUserCount(0);
                }
                List<CounterMajorVO> deptChildren = new ArrayList<>();
                Map<String,List<TempTreeVO>> groupByMajorId = majorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId));

                Map<String,List<TempTreeVO>> limitMajorGrouped = limitMajorList != null && limitMajorList.size() > 0? limitMajorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId)) : null;
                groupByMajorId.forEach((majorId,gradeList)->{
                    // Scans the whole unrestricted list, not just this department's rows, and
                    // takes the first row with this major id for its name.
                    for(TempTreeVO tempMajor:deptTree){
                        if(!tempMajor.getMajorId().equals(majorId)){
                            continue;
                        }
                        CounterMajorVO majorVO = new CounterMajorVO();
                        majorVO.setParentId(deptId);
                        majorVO.setId(tempMajor.getMajorId());
                        majorVO.setTitle(tempMajor.getMajorName());
                        int majorUserCount = gradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
                        majorVO.setUserCount(majorUserCount);
                        List<TempTreeVO> limitGradeList = limitMajorGrouped != null && limitMajorGrouped.keySet().contains(majorId)? limitMajorGrouped.get(majorId) : null;
                        if(limitGradeList != null && limitGradeList.size() > 0){
                            majorVO.setLimitUserCount(limitGradeList.stream().mapToInt(TempTreeVO::getUserCount).sum());
                        }else{
                            majorVO.setLimitUserCount(0);
                        }
                        List<CounterGradeVO> majorChildren = new ArrayList<>();

                        // Rows with a null grade are dropped because groupingBy rejects null keys.
                        Map<String,List<TempTreeVO>> limitGradeGrouped = limitGradeList != null && limitGradeList.size() > 0? limitGradeList.stream().filter(map->map.getGrade() != null).collect(Collectors.groupingBy(TempTreeVO::getGrade)) : null;
                        // Each row of the major becomes one grade node, so two rows with the same
                        // grade would give two nodes with the same id.
                        gradeList.forEach(grade ->{
                            CounterGradeVO gradeVO = new CounterGradeVO();
                            gradeVO.setParentId(majorId);
                            gradeVO.setId(grade.getGrade());
                            gradeVO.setTitle(grade.getGrade());
                            gradeVO.setUserCount(grade.getUserCount());
                            // When the major has no restricted rows the grade limit count is left
                            // unset, while department and major nodes get 0.
                            if(limitGradeGrouped != null && limitGradeGrouped.size() > 0){
                                if(limitGradeGrouped.keySet().contains(grade.getGrade())){
                                    gradeVO.setLimitUserCount(limitGradeGrouped.get(grade.getGrade()).get(0).getUserCount());
                                }else{
                                    gradeVO.setLimitUserCount(0);
                                }
                            }
                            majorChildren.add(gradeVO);
                        });
                        majorVO.setChildren(majorChildren);
                        deptChildren.add(majorVO);
                        break;
                    }
                });
                deptVO.setChildren(deptChildren);
                counterDeptList.add(deptVO);
                break;
            }
       });
        long e = System.currentTimeMillis();
        // Logs elapsed milliseconds since before the first tree query.
        log.info("time = " + (e-s));
        return counterDeptList;
    }

    @Override
    public SchoolStudentsCountVO selectSchoolStudentsCount(String bonusTypeId) {
        //全校人数
        int totalStudentsCount = selectSchoolStudentCount(null,null);
        //受限人数
        List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus",Long.valueOf(bonusTypeId));
        List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);

        int limitStudentsCount = 0;
        // No crowd-cover parameters means no restriction, so the limit count equals the total
        // without a second query.
        if(crowdCoverParamVOS.size() <= 0){
            limitStudentsCount = totalStudentsCount;
        }else{
            limitStudentsCount = selectSchoolStudentCount(crowdCoverParamVOS,null);
        }
        // The double-brace initializer creates an anonymous subclass of SchoolStudentsCountVO
        // whose instance block sets the total; it may read the local only because the local is
        // effectively final.
        SchoolStudentsCountVO schoolStudentsCountVO = new SchoolStudentsCountVO(){
            {
                setTotalStudentsCount(totalStudentsCount);
            }
        };
        schoolStudentsCountVO.setLimitStudentsCount(limitStudentsCount);
        return schoolStudentsCountVO;
    }

    @Override
    public Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long studentId) {
        return counterDeptTreeMapper.selectSchoolStudentCount(crowdCoverParamVOS,studentId);
    }

    @Override
    public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long bonusTypeId) {
        return counterDeptTreeMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory,bonusTypeId);
    }
}
