/*
 * Serves publicity-period records: a keyword-filtered page query, a plain list query, delete by
 * id, and a lookup of the class or department ids tied to a teacher.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.mapper.PublicityDateMapper;
import com.drarara.stuwork.support.service.IPublicityDateService;
import com.drarara.stuwork.support.vo.PublicityDateVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公示时段 服务实现类
 */
@Service
public class PublicityDateServiceImpl extends BasicServiceImpl<PublicityDateMapper, PublicityDate> implements IPublicityDateService {

	@Override
	public IPage<PublicityDateVO> selectPublicityDatePage(IPage<PublicityDateVO> page, PublicityDateVO publicityDate) {

		// A non-blank key is wrapped in % wildcards for LIKE matching before the mapper query.
		if(StrUtil.isNotBlank(publicityDate.getQueryKey())){
			publicityDate.setQueryKey("%"+publicityDate.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectPublicityDatePage(page, publicityDate));
	}

	@Override
	public List<PublicityDateVO> getPublicityDateList(PublicityDateVO publicityDateVO) {
		return baseMapper.getPublicDateList(publicityDateVO);
	}

	/**
	 * Runs in a transaction that is rolled back on any Exception.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public List<Long> getDeptIdOrClassId(Long teacherId, String roleType, String teamIdentity) {
		List<Long> idList = new ArrayList<>();
		// Role types "16" and "18" read class ids via getClassId with the role type; every other
		// role reads department ids via getDeptId.
		boolean headRole = "16".equals(roleType) || "18".equals(roleType);
		if (headRole){
			//班级id的集合
			idList = baseMapper.getClassId(teacherId,roleType);
		}else {
			// A non-empty team identity becomes a %…% LIKE pattern; null or empty is passed
			// through unchanged.
			if (StrUtil.isNotEmpty(teamIdentity)){
				teamIdentity =  "%" + teamIdentity + "%";
			}
			idList = baseMapper.getDeptId(teacherId,teamIdentity);
		}
		return idList;
	}


}
