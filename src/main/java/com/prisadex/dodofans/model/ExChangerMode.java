/*
 * Holds a single Voucher inside an Entities wrapper, with no success or message field at the outer
 * level.
 */
package com.prisadex.dodofans.model;

/** A voucher shown after redeeming a key (/vochers/showvoucher). */
public class ExChangerMode {
	private Entities entities;
	public Entities getEntities() {
		return entities;
	}
	public void setEntities(Entities entities) {
		this.entities = entities;
	}

	public class Entities {
		private Voucher voucher;
		public Voucher getVoucher() {
			return voucher;
		}
		public void setVoucher(Voucher voucher) {
			this.voucher = voucher;
		}

		public class Voucher {
			private String name;
			private String scope;
			/**
			 * starttime, endtime and usetime are plain strings with no parsing here, so ordering
			 * them or checking that a voucher is in date is left to code that reads them.
			 */
			private String starttime;
			private String endtime;
			private String usetime;
			/**
			 * price and status are strings as well; numeric comparison needs conversion first,
			 * since "10" sorts before "9" as text.
			 */
			private String price;
			private String status;
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getScope() {
				return scope;
			}
			public void setScope(String scope) {
				this.scope = scope;
			}
			public String getStarttime() {
				return starttime;
			}
			public void setStarttime(String starttime) {
				this.starttime = starttime;
			}
			public String getEndtime() {
				return endtime;
			}
			public void setEndtime(String endtime) {
				this.endtime = endtime;
			}
			public String getUsetime() {
				return usetime;
			}
			public void setUsetime(String usetime) {
				this.usetime = usetime;
			}
			public String getPrice() {
				return price;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
		}
	}
}
