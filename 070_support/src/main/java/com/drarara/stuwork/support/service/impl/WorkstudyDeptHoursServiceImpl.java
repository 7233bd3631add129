/*
 * Returns department work-hours data as a two-level tree. Departments are merged into a forest,
 * then hung under one root per entry of the dwlbm dictionary, fetched through the remote
 * dictionary client.
 */
package com.drarara.stuwork.support.service.impl;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.mapper.WorkstudyDeptHoursMapper;
import com.drarara.stuwork.support.service.IWorkstudyDeptHoursService;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class WorkstudyDeptHoursServiceImpl extends BasicServiceImpl<WorkstudyDeptHoursMapper, WorkstudyDeptHours> implements IWorkstudyDeptHoursService {

    private IDictClient iDictClient;

    @Override
    public List<WorkstudyDeptHoursVO> tree(String tenantId) {
        // ForestNodeMerger links nodes by id and parentId; the tenant id is passed to the mapper
        // unchanged, with the second argument null.
        List<WorkstudyDeptHoursVO> deptTreeList = ForestNodeMerger.merge(baseMapper.tree(tenantId, null));
        // 以字典dwlbm的各类别作为根节点，挂载对应的部门
        List<Dict> dwlbmList = iDictClient.getList("dwlbm").getData();
        List<WorkstudyDeptHoursVO> lbTreeList = new ArrayList<>();
        dwlbmList.forEach(dict -> {
            WorkstudyDeptHoursVO deptTreeVO = new WorkstudyDeptHoursVO();
            // Each dict key must parse as a Long; the root uses that number as id, key and value,
            // with parentId 0, and marks itself disabled.
            Long value = Long.valueOf(dict.getDictKey());
            deptTreeVO.setCode(dict.getDictKey());
            deptTreeVO.setKey(value);
            deptTreeVO.setTitle(dict.getDictValue());
            deptTreeVO.setId(value);
            deptTreeVO.setParentId(Long.valueOf(0));
            deptTreeVO.setValue(value);
            deptTreeVO.setDisabled(Boolean.TRUE);
            lbTreeList.add(deptTreeVO);
            // A department is attached when its classes value equals the dict key, so one whose
            // category matches no dict entry is left out of the result.
            deptTreeList.forEach(deptNode -> {
                if (deptNode.getClasses().equals(dict.getDictKey())){
                    deptTreeVO.getChildren().add(deptNode);
                }
            });
        });
        return lbTreeList;
    }
}
