/*
 * Serves quota details for honor titles, limited to departments by the signed-in user's role.
 * queryQuotaInfo builds a department list from the role and an optional requested id string. It
 * then loads the honor type through IHonorTypeService and, when quota control is on, picks a
 * college, grade or major quota query by the scheme's dimension. getConditionDept returns
 * department choices by role, and the other methods pass straight to HonorQuotaDetailMapper.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.mapper.HonorQuotaDetailMapper;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 荣誉称号名额明细 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class HonorQuotaDetailServiceImpl extends BasicServiceImpl<HonorQuotaDetailMapper, HonorQuotaDetail> implements IHonorQuotaDetailService {
    private IHonorTypeService honorTypeService;

    @Override
    public IPage<HonorQuotaDetailVO> selectHonorQuotaDetailPage(IPage<HonorQuotaDetailVO> page, HonorQuotaDetailVO honorQuotaDetail) {
        return page.setRecords(baseMapper.selectHonorQuotaDetailPage(page, honorQuotaDetail));
    }

    @Override
    public List<Long> getIds(Long batchId,List<Long> honorTypeIds) {
        return this.baseMapper.getIds(batchId,honorTypeIds);
    }

    @Override
    public List<TreeMap<Object, Object>> queryQuotaInfo(Long typeId, String schoolYear,String deptId) {
        BladeUser user = AuthUtil.getUser();
        Long teacherId = user.getUserId();
        // Stays empty for roles other than tutor and dept_manager unless a deptId is passed.
        List<Long> deptIds=new ArrayList<>();
        //按当前登录角色确定部门范围,页面传入部门id时在该范围内筛选
        boolean scoped = false;
        if (user.getRoleName().equalsIgnoreCase("tutor")) {
            deptIds = Func.toLongList(user.getDeptId());
            scoped = true;
        }
        if (user.getRoleName().equalsIgnoreCase("dept_manager")) {
            deptIds = this.baseMapper.getStuworkDeptManager(teacherId);
            scoped = true;
        }
        if (deptId != null && !deptId.isEmpty()) {
            // Copied into a new list so that retainAll below changes only a list this method owns.
            List<Long> requested = new ArrayList<>(Func.toLongList(deptId));
            if (scoped) {
                // Keeps only the requested ids that lie inside the role's scope, and a null scope
                // counts as empty; e.g. scope [3, 5] and deptId "5,7" give [5].
                requested.retainAll(deptIds == null ? new ArrayList<Long>() : deptIds);
                // If no requested id is in scope, deptIds keeps the whole role scope instead of
                // becoming empty; e.g. scope [3, 5] and deptId "7" still query [3, 5].
                if (!requested.isEmpty()) {
                    deptIds = requested;
                }
            } else {
                // Without a role scope, the requested ids are used as given.
                deptIds = requested;
            }
        }

        HonorType honorType = new HonorType();
        honorType.setId(typeId);
        HonorTypeVO honorTypeVO = honorTypeService.selectHonorTypeVODetail(honorType);
        // Stays empty when quota control is off or when the dimension is not "1", "2" or "3".
        List<TreeMap<Object, Object>> data = new ArrayList<>();
        //开启名额控制
        if (honorTypeVO.getIsQuota() == 1) {
            //按照学院
            if (honorTypeVO.getHonorQuotaScheme().getQuotaDimension().equals("1")) {
                // Dimension "1" queries per college, "2" per grade and "3" per major, each with
                // the same department list and school year.
                data = this.baseMapper.getDetail4Dept(honorTypeVO, deptIds, schoolYear);
            }
            //按照年级
            if (honorTypeVO.getHonorQuotaScheme().getQuotaDimension().equals("2")) {
                data = this.baseMapper.getDetail4Grade(honorTypeVO, deptIds, schoolYear);
            }
            //按照专业
            if (honorTypeVO.getHonorQuotaScheme().getQuotaDimension().equals("3")) {
                data = this.baseMapper.getDetail4Major(honorTypeVO, deptIds, schoolYear);
            }
        }
        return data;
    }

    @Override
    public List<TreeMap<Object, Object>> getConditionDept() {
        // Returned empty for roles other than tutor, student_worker and dept_manager.
        List<TreeMap<Object, Object>> data = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();
        String deptId = user.getDeptId();
        Long teacherId = user.getUserId();
        if (user.getRoleName().equalsIgnoreCase("tutor")) {
            data = this.baseMapper.getConditionDept(Func.toLongList(deptId));
        }
        if (user.getRoleName().equalsIgnoreCase("student_worker")) {
            // Passes null instead of a list, which leaves the handling of an absent filter to the
            // mapping SQL.
            data = this.baseMapper.getConditionDept(null);
        }
        if (user.getRoleName().equalsIgnoreCase("dept_manager")) {
            // A dept_manager's choices come from the departments the mapper reports this teacher
            // manages.
            List<Long> deptIds = this.baseMapper.getStuworkDeptManager(teacherId);
            data = this.baseMapper.getConditionDept(deptIds);
        }

        return data;
    }

    @Override
    public Integer getQuotaCount(Long batchId, Long honorTypeId, List<Long> deptIdList) {
        return this.baseMapper.getQuotaCount(batchId,honorTypeId,deptIdList);
    }
}
