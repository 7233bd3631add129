/*
 * Turns a team manager entity into its view object by copying its fields and adding the list of
 * department ids from the top-level department down to the manager's own, with each parent read
 * from the system department cache.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

public class TeamManagerWrapper extends BaseEntityWrapper<TeamManager, TeamManagerVO> {
    public static TeamManagerWrapper build() {
        return new TeamManagerWrapper();
    }
    @Override
    public TeamManagerVO entityVO(TeamManager teamManager) {
        if (Objects.isNull(teamManager)) {
            return null;
        }
        // Fails fast with a NullPointerException if the copy yields null.
        TeamManagerVO teamManagerVO = Objects.requireNonNull(BeanUtil.copy(teamManager, TeamManagerVO.class));

        List<String> deptIdList = new ArrayList<>();

        // Without a department id the list stays empty, not null.
        if (!Objects.isNull(teamManager.getManagerDeptId())) {
            fillDeptIdList(deptIdList, Func.toLong(teamManager.getManagerDeptId()));
        }
        teamManagerVO.setManagerDeptIdList(deptIdList);
        return teamManagerVO;
    }

    /**
     * Walks up the department tree and prepends each id, so the list runs from the top-level department down to the given one.
     */
    private void fillDeptIdList(List<String> deptIdList, Long deptId) {
        // A parent id of 0 ends the walk; e.g. department 7 with parent 3, whose parent is 0,
        // yields ["3", "7"].
        if (!Objects.equals(deptId, 0L)) {
            deptIdList.add(0, deptId.toString());
            Dept dept = SysCache.getDept(deptId);
            fillDeptIdList(deptIdList, dept.getParentId());
        }
    }
}
