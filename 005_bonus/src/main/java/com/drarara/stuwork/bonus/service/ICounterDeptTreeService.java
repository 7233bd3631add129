/*
 * Declares the lookups used by bonus nomination: a lead-department tree for a bonus activity and
 * grade, school-wide student counts per year and level, crowd-cover counts and condition details,
 * and a paged student list for nominating.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;

import java.util.List;

public interface ICounterDeptTreeService {
    /**
     * 获取牵头部门树
     * @param bonusActivityId
     * @param gradeId
     * @return
     */
    public List<CounterDeptVO> getCounterDeptTree(Long bonusActivityId, String gradeId);

    /**
     * Returns counts for one year and level wrapped in a value object.
     */
    SchoolStudentsCountVO selectSchoolStudentsCount(String year, Long levelId);

    /**
     * Returns one Integer for a whole list of condition parameters, narrowed to one department id.
     */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> paramVOList,Long departmentId);

    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String year, Long deptId);

    /**
     * Pages StudentVO rows using the nomination filters carried in BonusDetailFlowVO.
     */
    IPage<StudentVO> getNominateStudentPageNew(IPage<StudentVO> pageParam, BonusDetailFlowVO bonusDetailFlowVO);
}
