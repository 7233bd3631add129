/*
 * Manages nucleic-test sign codes: a paged list with a LIKE-wrapped queryKey, a full code list,
 * and one-by-one deletion with counts. It also handles the QR logo and background settings, which
 * are kept as system parameters. These settings are written by tagging each parameter with type
 * '99' and sending the batch to the system service through ISysClient. They are read back by two
 * fixed parameter keys through the local mapper.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.mapper.NucleicSignCodeMapper;
import com.drarara.stuwork.daily.service.INucleicSignCodeService;
import com.drarara.stuwork.daily.vo.NucleicSignCodeVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生核酸签到码管理 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class NucleicSignCodeServiceImpl extends BasicServiceImpl<NucleicSignCodeMapper, NucleicSignCode> implements INucleicSignCodeService {
	/**
	 * Remote client to the system service that stores the logo parameters.
	 */
	private ISysClient sysClient;

	@Override
	public IPage<NucleicSignCodeVO> selectNucleicSignCodePage(IPage<NucleicSignCodeVO> page, NucleicSignCodeVO nucleicSignCode) {
		if (StrUtil.isNotBlank(nucleicSignCode.getQueryKey())) {
			// Wrapped in place for a LIKE match, so the caller's VO keeps the % signs afterwards.
			nucleicSignCode.setQueryKey("%" + nucleicSignCode.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectNucleicSignCodePage(page, nucleicSignCode));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess += 1;
			} else {
				cntFail += 1;
			}
		}
		// A success result is returned whatever the counts, and the in-use note is always
		// appended.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学生核酸签到码管理表已被使用，不可删除"));
	}

	@Override
	public List<NucleicSignCodeVO> codeList() {
		return baseMapper.codeList();
	}

	@Override
	public R saveOrUpdateLogoPath(List<Param> pathParams) {
		pathParams.forEach(e -> {
			// Every parameter's type is overwritten before the batch call, whatever type the
			// caller set.
			e.setParamType("99");// 设置参数type为99
		});
		return sysClient.saveOrUpdateParamBatch(pathParams);
	}

	@Override
	public R logoPathList() {
		List<String> keys = new ArrayList<>();
		// Only these two keys are read, so a logo parameter saved under any other key is not
		// returned here.
		keys.add("NucleicSignQRLogo");
		keys.add("NucleicSignQRBack");
		return R.data(baseMapper.logoParamList(keys));
	}

	@Transactional
	boolean deleteById(Long id){
		return this.removeById(id);
	}

}
