/*
 * Maintains student retirement records: a keyword page query, delete by id, a single submit that
 * resolves the student by number, and a batch import. Submit and import both use saveOrUpdate, so
 * a record with an id is updated and one without is inserted.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.RetireStudentInfo;
import com.drarara.stuwork.support.excel.template.RetireStudentReadTemplate;
import com.drarara.stuwork.support.mapper.RetireStudentInfoMapper;
import com.drarara.stuwork.support.service.IRetireStudentInfoService;
import com.drarara.stuwork.support.vo.RetireStudentInfoVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class RetireStudentInfoServiceImpl extends BasicServiceImpl<RetireStudentInfoMapper, RetireStudentInfo> implements IRetireStudentInfoService {
    private IStudentClient studentClient;
	@Override
	public IPage<RetireStudentInfoVO> selectRetireStudentInfoPage(IPage<RetireStudentInfoVO> page, RetireStudentInfoVO retireStudentInfo) {
		// The same %…% wildcard wrapping of a non-blank key as in the other page queries.
		if(StrUtil.isNotBlank(retireStudentInfo.getQueryKey())){
			retireStudentInfo.setQueryKey("%"+retireStudentInfo.getQueryKey()+"%");
		}
        return page.setRecords(baseMapper.selectRetireStudentInfoPage(page, retireStudentInfo));
	}

    	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id){
		return removeById(id);
	}

	@Override
	public R submitRetire(RetireStudentInfoVO retireStudentInfoVO) {
		//利用student的接口根据学号查询学生id
		R<StudentDTO> studentDTOR
			= studentClient.getStudentByNo(retireStudentInfoVO.getStudentNo());
		// Proceeds only when the call succeeded and returned a student; otherwise nothing is
		// written and a failure result is returned.
		if(studentDTOR.isSuccess() && studentDTOR.getData()!=null){
			retireStudentInfoVO.setStudentId(studentDTOR.getData().getId());
			RetireStudentInfo info = getOne(Wrappers.<RetireStudentInfo>lambdaQuery()
				.eq(RetireStudentInfo::getStudentId, studentDTOR.getData().getId()));
			// Reusing the existing record's id makes saveOrUpdate update it instead of inserting,
			// keeping one record per student through this path.
			if(info!=null){
				retireStudentInfoVO.setId(info.getId());
			}
			return R.status(saveOrUpdate(retireStudentInfoVO));
		}
		return R.fail("未查询到学生信息!");
	}

	@Override
	public boolean importExcel(List<RetireStudentReadTemplate> templateList, BladeUser user) {
		boolean isSuccess = true;
		// An empty list returns false before any write.
		if(templateList.size()==0){
			return false;
		}
		List<RetireStudentInfo> infoList = new ArrayList<>();
		templateList.forEach(template -> {
			RetireStudentInfo entity = new RetireStudentInfo();
			entity.setStudentId(template.getStudentId());
			// Rows with an id update that record in the batch; rows without one are inserted.
			if(Func.isNotEmpty(template.getId())){
				entity.setId(template.getId());
			}
			// Creation time, creator, tenant and the not-deleted flag 0 are set on every row,
			// including rows that update an existing record.
			entity.setCreateTime(DateUtil.now());
			entity.setCreateUser(user.getUserId());
			entity.setTenantId(user.getTenantId());
			entity.setIsDeleted(0);
			infoList.add(entity);
		});
		isSuccess = saveOrUpdateBatch(infoList);
			return isSuccess;
	}
}
