/*
 * Maintains manager records that are linked to teachers. Paged and conditional queries go to
 * mapper methods, with a LIKE pattern built from the query key. Save or update writes the same DTO
 * both to the teacher service through a remote client and to the manager table. Details come from
 * running the conditional query with only the id set.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.dto.ManagerDTO;
import com.drarara.stuwork.team.entity.Manager;
import com.drarara.stuwork.team.mapper.ManagerMapper;
import com.drarara.stuwork.team.service.IManagerService;
import com.drarara.stuwork.team.vo.ManagerVO;

import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 管理人员表 服务实现类
 *
 */
@Service
public class ManagerServiceImpl extends BasicServiceImpl<ManagerMapper, Manager> implements IManagerService {

	@Autowired
	private ITeacherClient teacherClient;

	/**
	 * 分页查询管理人员
	 */
	@Override
	public IPage<ManagerVO> selectManagerPage(IPage<ManagerVO> page, ManagerDTO manager) {
		// A null DTO is passed to the mapper unchanged; a non-blank key becomes "%key%".
		if (manager!=null&&StrUtil.isNotBlank(manager.getQueryKey())) {
			manager.setQueryKey(("%".concat(manager.getQueryKey()).concat("%")));
		}
		return page.setRecords(baseMapper.selectManagerPage(page, manager));
	}

	@Override
	public boolean saveOrUpdateManager(ManagerDTO managerDTO) {

		// A request without a teacher id is rejected before any write.
		if (managerDTO.getTeacherId()==null){
			return false;
		}

		int i = 0;

		if (managerDTO.getId()==null){
			// Both branches copy the DTO into a Manager and a TeacherDTO and push the teacher
			// update through the client first. They then insert when there is no id, or update by
			// id. Success means the mapper reported at least one affected row; the client call's
			// return value plays no part in the result.
			Manager manager = Objects.requireNonNull(BeanUtil.copy(managerDTO, Manager.class));
			TeacherDTO teacherDTO = Objects.requireNonNull(BeanUtil.copy(managerDTO, TeacherDTO.class));
			teacherClient.updateTeacherById(teacherDTO);
			i = baseMapper.insert(manager);
		}else {
			Manager manager = Objects.requireNonNull(BeanUtil.copy(managerDTO, Manager.class));
			TeacherDTO teacherDTO = Objects.requireNonNull(BeanUtil.copy(managerDTO, TeacherDTO.class));
			teacherClient.updateTeacherById(teacherDTO);
			i = baseMapper.updateById(manager);
		}

		return i>0;
	}

	@Override
	public ManagerVO getManagerDetail(Long id) {
		ManagerDTO managerDTO = new ManagerDTO();
		managerDTO.setId(id);
		List<ManagerVO> managerVOS = queryByCondition(managerDTO);
		if (managerVOS!=null&&managerVOS.size()>0){
			return managerVOS.get(0);
		}
		return null;
	}


	public List<ManagerVO> queryByCondition(ManagerDTO managerDTO) {
		// Wraps a non-blank query key as "%key%" for the mapper's LIKE condition; this changes the
		// caller's DTO.
		if (managerDTO!=null&&StrUtil.isNotBlank(managerDTO.getQueryKey())) {
			managerDTO.setQueryKey(("%".concat(managerDTO.getQueryKey()).concat("%")));
		}
		return baseMapper.queryByCondition(managerDTO);
	}
}
