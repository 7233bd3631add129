/*
 * MyBatis-Plus mapper over TempTreeVO rows. BaseMapper supplies generic CRUD, and each declared
 * method runs the mapped statement of the same name, returning tree nodes, a remark, a student
 * count or condition details.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.honor.vo.CrowdCoverParamVO;
import com.drarara.stuwork.honor.vo.CrowdCoverResultVO;
import com.drarara.stuwork.honor.vo.TempTreeVO;

import java.util.List;

/**
 * <p>
 * 辅导员与部门树 视图 Mapper 接口
 * </p>
 *
 */
public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {

    /**
     * 获取全校部门树
     *
     * @param parentId
     * @return
     */
    List<TempTreeVO> getCounterDeptTree(Long parentId, List<CrowdCoverParamVO> managerDeptIdClassIdList);

    /**
     * 获取备注信息
     *
     * @param id 主键ID
     * @return 备注
     */
    String getBonusTypeRemark(String id);


     Integer selectSchoolStudentCount(List<CrowdCoverParamVO> managerDeptIdClassIdList, Long uppderDeptId);
    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);
    /**
     * Unlike getCounterDeptTree, takes only parentId and no manager dept/class filter list.
     */
    List<TempTreeVO> getCounterDeptTreeList(Long parentId);
}
